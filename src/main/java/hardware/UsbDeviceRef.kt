/*
 * Parsed USB reference built by UsbPrinterUtil.findDevice. Ids of -1 mean none were given.
 */
package hardware

data class UsbDeviceRef(val vendorId: Int, val productId: Int, val path: String) {
    override fun toString(): String = "Ref(vid=$vendorId, pid=$productId, path=$path)"
}
