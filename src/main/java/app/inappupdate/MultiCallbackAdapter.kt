/*
 * Lets one class stand in for many single-method callback interfaces from camera, login, scanning,
 * reflection and task code. Each object holds a target and a kind number. A callback with several
 * branches uses kind to pick one, and any unlisted kind falls to its else branch. A callback with
 * one body ignores kind. Each branch casts target to the type it expects and passes it, with the
 * argument, to a helper or a target method. A target of the wrong type fails with
 * ClassCastException at the cast.
 */
package app.inappupdate

import activityresult.ActivityResultData
import activityresult.ResultCallback

import android.util.Range
import android.view.View

import androidx.camera.camera2.adapter.CameraControlAdapter
import androidx.camera.camera2.adapter.PipeCameraPresenceSource
import androidx.camera.camera2.adapter.ZslControlImpl
import androidx.camera.camera2.impl.FlashControl
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.ZoomState
import androidx.camera.core.impl.AdapterCameraInfo
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.internal.ScreenFlashWrapper
import androidx.camera.lifecycle.LifecycleCameraProvider
import androidx.camera.lifecycle.LifecycleCameraProviderImpl
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.internal.audio.AudioSource

import com.facebook.GraphResponse
import com.facebook.gamingservices.ContextChooseDialog
import com.facebook.gamingservices.ContextCreateDialog
import com.facebook.gamingservices.ContextSwitchDialog
import com.facebook.gamingservices.cloudgaming.DaemonRequest
import com.facebook.internal.ImageRequest
import com.facebook.internal.ImageResponse
import com.facebook.login.FBLoginSSOLauncher
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.facebook.login.widget.ProfilePictureView
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions

import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator

import kotlinx.coroutines.CompletableDeferred

import functional.ValueMapper

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver

import io.flutter.util.ViewUtils
import io.flutter.view.TextureRegistry

import com.google.common.util.concurrent.ListenableFuture

import providers.ProviderTask

import com.google.gson.internal.reflect.ReflectionHelper

import scanner.CameraScanner
import scanner.NoCameraException
import scanner.ProviderCallback
import scanner.ResultAction
import scanner.ScannerHandler
import scanner.SuccessAction
import scanner.SurfaceProducerCallback

import surfaces.SurfaceResultHandler

import tasks.BackgroundTask
import tasks.CompleteListener
import tasks.FailureListener
import tasks.SuccessListener

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.Executors

/** One thread answers every surface request's result, so no thread is left behind per request. */
private val surfaceExecutor = Executors.newSingleThreadExecutor()

/** Implements many single-method callbacks; [kind] selects what each callback forwards to [target]. */
class MultiCallbackAdapter(
    val target: Any,
    val kind: Int,
) : SuccessListener<Any?>, CompleteListener<Any?>, Preview.SurfaceProvider, FailureListener,
    ZoomSuggestionOptions.ZoomCallback, ViewUtils.ViewVisitor, AsyncFunction<Any?, Any?>, Resolver<Any?>,
    ImageReaderProxy.OnImageAvailableListener, ImageCapture.ScreenFlashListener, ValueMapper<Any?, Any?>,
    ObjectConstructor<Any?>, DaemonRequest.Callback, ResultCallback<Any?>, LoginClient.OnCompletedListener,
    ImageRequest.Callback {

    /** Surface provider for a texture producer; the scanner argument is not used. */
    constructor(scanner: CameraScanner, producer: TextureRegistry.SurfaceProducer) : this(producer, 4)

    // Every kind takes this path; the result must be an ActivityResultData or the cast throws.
    override fun onResult(result: Any?) {
        FBLoginSSOLauncher.a(target as FBLoginSSOLauncher, result as ActivityResultData)
    }

    // Kind 9 goes to the camera control helper; every other kind treats target as a
    // ProviderCallback.
    override fun apply(input: Any?): ListenableFuture<Any?> = when (kind) {
        9 -> CameraControlAdapter.b(target as androidx.camera.camera2.adapter.a_2, input)
        else -> LifecycleCameraProviderImpl.a(target as ProviderCallback, input)
    }

    // Kinds 10, 14 and 15 pick a helper by target type; any other kind treats target as an
    // AudioSource.
    override fun attachCompleter(completer: Completer<Any?>): Any? = when (kind) {
        10 -> PipeCameraPresenceSource.b(target as PipeCameraPresenceSource, completer)
        14 -> CameraRepository.b(target as CameraRepository, completer)
        15 -> LiveDataObservable.c(target as LiveDataObservable<*>, completer)
        else -> AudioSource.a(target as AudioSource, completer)
    }

    // Kind 22 calls a no-args constructor; any other kind allocates the class in target without
    // one. Each failure is rethrown as RuntimeException naming the constructor or type.
    override fun construct(): Any? {
        when (kind) {
            22 -> {
                val constructor = target as Constructor<*>
                try {
                    return constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor)
                                + "' with no args",
                        e,
                    )
                } catch (e: InvocationTargetException) {
                    // The cause passed on is the exception the constructor itself threw, not the
                    // reflection wrapper, so the stack shows the real failure.
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor)
                                + "' with no args",
                        e.cause,
                    )
                } catch (e: IllegalAccessException) {
                    // Reached when the constructor is not accessible; the original exception is
                    // kept as the cause.
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e,
                    )
                }
            }
            else -> {
                val type = target as Class<*>
                try {
                    // No constructor or field initializer of the type runs, so its fields keep
                    // their default zero or null values.
                    return UnsafeAllocator.INSTANCE.newInstance(type)
                } catch (e: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of " + type
                                + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e,
                    )
                }
            }
        }
    }

    // The scanner in target is closed once this listener is told the task completed, without
    // reading the task's outcome.
    override fun onComplete(task: BackgroundTask<Any?>) {
        (target as BarcodeScanner).close()
    }

    // Kind 12 hands a deferred to the flash helper; any other kind treats target as a
    // ScreenFlashWrapper.
    override fun onCompleted() {
        when (kind) {
            12 -> FlashControl.b(target as CompletableDeferred<*>)
            else -> ScreenFlashWrapper.a(target as ScreenFlashWrapper)
        }
    }

    // When the exception has no localized message, its toString, class name included, is sent
    // instead, so the callback never gets null.
    override fun onFailure(e: Exception) {
        (target as CameraScanner).errorCallback.invoke(e.localizedMessage ?: e.toString())
    }

    override fun onImageAvailable(proxy: ImageReaderProxy) {
        ZslControlImpl.b(target as ZslControlImpl, proxy)
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            // Kinds 0 and 1 reach UpdateResultHandler, whose own kind then decides the work; kind
            // 2 goes to SuccessAction and any other kind to ResultAction.
            0, 1 -> (target as UpdateResultHandler).invoke(result)
            2 -> (target as SuccessAction).invoke(result)
            else -> (target as ResultAction).invoke(result)
        }
    }

    override fun onSurfaceRequested(request: SurfaceRequest) {
        val producer = target as TextureRegistry.SurfaceProducer
        // The callback is attached before the surface is handed over, so it already holds the
        // request when the producer starts reporting.
        producer.setCallback(SurfaceProducerCallback(request))
        // The producer is sized to the requested resolution before its surface is read; a 1280x720
        // request gives a 1280 by 720 buffer.
        producer.setSize(request.resolution.width, request.resolution.height)
        val surface = producer.surface
        // The outcome is delivered on the shared single-thread executor to a SurfaceResultHandler
        // holding the same surface.
        request.provideSurface(
            surface,
            surfaceExecutor,
            SurfaceResultHandler(surface, 1),
        )
    }

    // The cast to an array of classes cannot be checked at runtime because of erasure, hence the
    // suppression.
    @Suppress("UNCHECKED_CAST")
    override fun run(view: View): Boolean =
        ViewUtils.a(target as Array<Class<*>>, view)

    // Returns false only when the scanner has no camera; true means the ratio was passed on, even
    // when the camera gives no control object.
    override fun setZoom(value: Float): Boolean {
        val handler = target as ScannerHandler
        return try {
            // A null scanner throws NullPointerException, which is not caught here and reaches the
            // caller.
            val scanner = handler.scanner!!
            val camera = scanner.camera ?: throw NoCameraException()
            camera.getCameraControl()?.setZoomRatio(value)
            true
        } catch (e: NoCameraException) {
            false
        }
    }

    // Kinds 13, 17 and 19 choose a mapper by target type, and kind 13 also needs a ZoomState
    // input; any other kind treats target as a ResultMapper.
    override fun transform(input: Any?): Any? = when (kind) {
        13 -> AdapterCameraInfo.b(target as Range<*>, input as ZoomState)
        17 -> LifecycleCameraProvider.Companion.b(target as ProviderCallback, input)
        19 -> LifecycleCameraProviderImpl.e(target as ProviderTask, input)
        else -> ProcessCameraProvider.Companion.a(target as androidx.camera.camera2.impl.ResultMapper, input)
    }

    // Kinds 24 and 25 go to the choose and create dialogs; any other kind goes to the switch
    // dialog.
    override fun onCompleted(response: GraphResponse) {
        when (kind) {
            24 -> ContextChooseDialog.a(target as ContextChooseDialog, response)
            25 -> ContextCreateDialog.a(target as ContextCreateDialog, response)
            else -> ContextSwitchDialog.a(target as ContextSwitchDialog, response)
        }
    }

    override fun onCompleted(response: ImageResponse) {
        ProfilePictureView.a(target as ProfilePictureView, response)
    }

    // Every kind passes the login result to the login fragment in target.
    override fun onCompleted(result: LoginClient.Result) {
        LoginFragment.j(target as LoginFragment, result)
    }
}
