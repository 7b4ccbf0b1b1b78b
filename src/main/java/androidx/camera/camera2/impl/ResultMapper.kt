/*
 * Maps a single untyped input to a single output, with the mapping fixed at construction by an
 * integer selector. Most kinds cast the input to one expected type and return what a static helper
 * produces for it. Kinds 20 and 21 only check that the input is a String and return "?". Kind 22
 * tests for null. Any other kind narrows a nullable ScopeElement to a ScopeHandle.
 */
package androidx.camera.camera2.impl

import androidx.camera.camera2.pipe.FrameInfo
import androidx.camera.camera2.pipe.Result3A
import androidx.camera.camera2.pipe.compat.PruningCamera2DeviceManager
import androidx.camera.camera2.pipe.compat.RetryingCameraStateOpener
import androidx.camera.camera2.pipe.core.Debug
import androidx.camera.camera2.pipe.core.ProcessingQueue
import androidx.camera.camera2.pipe.core.PruningProcessingQueue
import androidx.camera.core.UseCase
import androidx.camera.core.impl.utils.UseCaseUtil
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.internal.config.DynamicRangeFormatComboRegistry
import androidx.camera.video.internal.config.FormatComboRegistry

import handles.ScopeHandle

import pipeline.DeviceEntry

import scope.ScopeElement

/**
 * Shared single-argument function; [kind] selects which mapping is applied.
 */
class ResultMapper(@JvmField val kind: Int) : (Any?) -> Any? {
    /**
     * Each kind casts the input to its own expected type; the wrong type throws
     * ClassCastException.
     */
    override fun invoke(input: Any?): Any? = when (kind) {
        0 -> {
            val arg = input as FrameInfo
            CapturePipelineImpl.c(arg)
        }
        // Kinds 1 and 2 take the same Throwable but forward it to different FlashControl helpers.
        1 -> {
            val arg = input as Throwable
            FlashControl.a(arg)
        }
        2 -> {
            val arg = input as Throwable
            FlashControl.c(arg)
        }
        3 -> {
            val arg = input as Result3A
            TorchControl.b(arg)
        }
        4 -> {
            // Kinds 4 and 5 both take a DeviceEntry and differ only in the receiving class.
            val arg = input as DeviceEntry
            PruningCamera2DeviceManager.b(arg)
        }
        5 -> {
            val arg = input as DeviceEntry
            RetryingCameraStateOpener.a(arg)
        }
        6 -> {
            // The star-projected cast checks only that the input is a Pair. The component types
            // are not checked here.
            val arg = input as Pair<*, *>
            Debug.b(arg)
        }
        7 -> {
            val arg = input as Pair<*, *>
            Debug.a(arg)
        }
        8 -> {
            // Kinds 8 to 10 check only that the input is a List; element types stay unchecked
            // until the helper reads them.
            val arg = input as List<*>
            ProcessingQueue.b(arg)
        }
        9 -> {
            val arg = input as List<*>
            PruningProcessingQueue.b(arg)
        }
        10 -> {
            val arg = input as List<*>
            PruningProcessingQueue.c(arg)
        }
        11 -> UseCaseUtil.a(input as UseCase)
        // Void cannot be instantiated, so in practice only null passes this cast.
        12 -> ProcessCameraProvider.Companion.b(input as Void?)
        // Kinds 13 to 19 all take a ContainerScope, each calling a different registry helper.
        13 -> DynamicRangeFormatComboRegistry.h(input as FormatComboRegistry.Builder.ContainerScope)
        14 -> DynamicRangeFormatComboRegistry.i(input as FormatComboRegistry.Builder.ContainerScope)
        15 -> DynamicRangeFormatComboRegistry.d(input as FormatComboRegistry.Builder.ContainerScope)
        16 -> DynamicRangeFormatComboRegistry.f(input as FormatComboRegistry.Builder.ContainerScope)
        17 -> DynamicRangeFormatComboRegistry.b(input as FormatComboRegistry.Builder.ContainerScope)
        18 -> DynamicRangeFormatComboRegistry.c(input as FormatComboRegistry.Builder.ContainerScope)
        19 -> DynamicRangeFormatComboRegistry.a(input as FormatComboRegistry.Builder.ContainerScope)
        20 -> {
            // The cast is kept only for its check. A non-String input throws ClassCastException,
            // and null throws NullPointerException, because the target type is non-nullable.
            input as String
            "?"
        }
        21 -> {
            input as String
            "?"
        }
        // The result is a Boolean and there is no cast, so this kind never throws.
        22 -> input == null
        else -> {
            // The nullable cast accepts null. The safe cast then returns null for null input or
            // for any element that is not a ScopeHandle.
            val arg = input as ScopeElement?
            arg as? ScopeHandle
        }
    }
}
