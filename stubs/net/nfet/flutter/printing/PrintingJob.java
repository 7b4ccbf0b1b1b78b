// Stand-in for the printing Flutter plugin's net.nfet.flutter.printing.PrintingJob: only the print-finish watcher
// body c() and the rasterPdf worker body d(), no-ops here (nothing builds a PrintingJob).
package net.nfet.flutter.printing;

public class PrintingJob {
    public static void c(PrintingJob job) {
    }

    public static void d(PrintingJob job, byte[] document, java.util.ArrayList<?> pages, Double scale) {
    }
}
