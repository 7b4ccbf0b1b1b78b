/*
 * Wraps many parameterless actions in one function type. The kind chosen at construction picks the
 * branch, and target is cast to the type that branch needs. Branches that only have side effects
 * return Unit, so every call yields a value. The other branches return an object they build or
 * look up.
 */
package app.inappupdate

import android.content.ContentResolver
import android.content.Context
import android.hardware.camera2.CameraManager

import androidx.camera.camera2.adapter.PhysicalCameraInfoAdapter
import androidx.camera.camera2.adapter.ZslControlImpl
import androidx.camera.camera2.compat.quirk.CamcorderProfileResolutionQuirk
import androidx.camera.camera2.compat.quirk.CameraQuirks
import androidx.camera.camera2.compat.workaround.CapturePipelineTorchCorrection
import androidx.camera.camera2.compat.workaround.UseTorchAsFlashImpl
import androidx.camera.camera2.config.UseCaseGraphContext
import androidx.camera.camera2.impl.CapturePipelineImpl
import androidx.camera.camera2.pipe.compat.Camera2DeviceCache
import androidx.camera.camera2.pipe.config.ThreadConfigModule
import androidx.camera.core.featuregroup.GroupableFeature
import androidx.camera.video.internal.workaround.DefaultEncoderProfilesProvider
import androidx.lifecycle.U
import androidx.lifecycle.e0_2

import app.nav.BackCallbackAdapter
import app.nav.OnBackPressedDispatcher

import app.contacts.ContactStreamHandler
import app.contacts.loader.ContactsReader

import gservices.ResolverRegistry

import holder.ValueHolder

import ownerstate.StateOwner
import ownerstate.StateOwnerObserver

import scanner.ScannerHandler

import share.ChannelDelegate

import startup.LazyStarter

import java.util.concurrent.Executor

/** Parameterless callback; [kind] selects which action runs against [target]. */
class ThunkInvoker(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val plugin = target as InAppUpdatePlugin
            // Asks Play Core to finish the update; nothing happens when no update manager is set.
            plugin.appUpdateManager?.completeUpdate()
            Unit
        }
        1 -> {
            val provider = target as ChannelDelegate
            // The activity is preferred over the context; for package my.app the result is
            // my.app.flutter.share_provider.
            val ctx = provider.activity ?: provider.context
            "${ctx.packageName}.flutter.share_provider"
        }
        2 -> {
            val handler = target as ScannerHandler
            // Looks up the camera system service through the handler's context each time it is
            // called.
            handler.context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        }
        3 -> {
            val starter = target as LazyStarter
            // The worker starts only when auto start is on and a worker exists.
            if (starter.autoStart) {
                starter.worker?.start()
            }
            Unit
        }
        // Returns target itself, cast to ValueHolder.
        4 -> target as ValueHolder
        5 -> ResolverRegistry.forResolver(target as ContentResolver)
        6 -> PhysicalCameraInfoAdapter.b(target as PhysicalCameraInfoAdapter)
        7 -> ZslControlImpl.d(target as ZslControlImpl)
        8 -> CamcorderProfileResolutionQuirk.a(target as CamcorderProfileResolutionQuirk)
        9 -> CameraQuirks.a(target as CameraQuirks)
        10 -> CapturePipelineTorchCorrection.a(target as CapturePipelineTorchCorrection)
        11 -> UseTorchAsFlashImpl.a(target as UseTorchAsFlashImpl)
        12 -> UseCaseGraphContext.b(target as UseCaseGraphContext)
        13 -> CapturePipelineImpl.a(target as CapturePipelineImpl)
        14 -> Camera2DeviceCache.b(target as Camera2DeviceCache)
        15 -> ThreadConfigModule.b(target as ThreadConfigModule)
        // Unlike the branch above, this one receives an executor, not a module, as target.
        16 -> ThreadConfigModule.g(target as Executor)
        17 -> DefaultEncoderProfilesProvider.a(target as DefaultEncoderProfilesProvider)
        18 -> U.e(target as e0_2)
        19 -> {
            val handler = target as ContactStreamHandler
            // A new ContactsReader is built on every call from the handler's context, executor and
            // main handler.
            ContactsReader(handler.context, handler.executor, handler.mainHandler)
        }
        // Each call returns a new adapter over the dispatcher.
        20 -> BackCallbackAdapter(target as OnBackPressedDispatcher)
        21 -> {
            val owner = target as StateOwner
            // Every call adds another observer, so calling this twice registers the owner's
            // observer twice.
            owner.lifecycle.addObserver(StateOwnerObserver(owner, 0))
            Unit
        }
        else -> GroupableFeature.a(target as GroupableFeature)
    }
}
