/*
 * Stand-in for AndroidPdfViewer (OnErrorListener), which the registry does not serve.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
