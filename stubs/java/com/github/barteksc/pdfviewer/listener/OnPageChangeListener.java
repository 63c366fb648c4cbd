/*
 * Stand-in for AndroidPdfViewer (OnPageChangeListener), which the registry does not serve.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
