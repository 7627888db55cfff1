/*
 * Pairs one PdfFile with a LogListUiState. On invoke it casts the argument to that state type and
 * passes it, after the file, to one of four static functions chosen by the variant, returning
 * their result.
 */
package com.elvaria.jalderel.pages;

import zc.Function1;

public final class PdfExportDispatcher implements Function1 {
    public final int variant;

    public final PdfFile file;

    public PdfExportDispatcher(PdfFile pdfFile, int i) {
        this.variant = i;
        this.file = pdfFile;
    }

    @Override // zc.Function1
    public final Object invoke(Object obj) {
        // Variants 0 and 1 use the requestExport class, while 2 and any other value use the
        // requestWechatShare class, and within each pair the lower number is the upgrade call and
        // the higher one the error call.
        switch (variant) {
            case 0:
                LogListUiState info = (LogListUiState) obj;
                return LogListViewModel$requestExport$3.withUpgradeInfo(file, info);
            case 1:
                LogListUiState info2 = (LogListUiState) obj;
                return LogListViewModel$requestExport$3.withErrorInfo(file, info2);
            case 2:
                LogListUiState info3 = (LogListUiState) obj;
                return LogListViewModel$requestWechatShare$3.withUpgrade(file, info3);
            default:
                LogListUiState info4 = (LogListUiState) obj;
                return LogListViewModel$requestWechatShare$3.withError(file, info4);
        }
    }
}
