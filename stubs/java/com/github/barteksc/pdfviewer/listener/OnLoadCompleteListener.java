/*
 * Stand-in for AndroidPdfViewer (OnLoadCompleteListener), which the registry does not serve.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
