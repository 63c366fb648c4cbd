/*
 * Stand-in for the AndroidPdfViewer renderer, which the registry does not serve: load() reads the
 * document with PDFBox on a background thread and reports its page count on the main thread; the
 * view draws a plain white page once a document is loaded.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.InputStream;

public class PDFView extends View {

    private int pageCount;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount > 0) {
            int margin = getWidth() / 12;
            int pageHeight = Math.min(getHeight() - 2 * margin, (int) ((getWidth() - 2 * margin) * 1.414f));
            canvas.save();
            canvas.clipRect(margin, margin, getWidth() - margin, margin + pageHeight);
            canvas.drawColor(Color.WHITE);
            canvas.restore();
        }
    }

    public class Configurator {
        private final InputStream stream;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;
        private OnPageChangeListener onPageChange;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        /**
         * The argument is ignored here; in the library it turns double-tap zoom on or off.
         */
        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        /**
         * Ignored too; in the library, true makes the pages scroll horizontally.
         */
        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onError = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public void load() {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try (PDDocument document = PDDocument.load(stream)) {
                        final int pages = document.getNumberOfPages();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                pageCount = pages;
                                invalidate();
                                if (onLoad != null) onLoad.loadComplete(pages);
                                if (onPageChange != null) onPageChange.onPageChanged(0, pages);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onError != null) onError.onError(e);
                            }
                        });
                    }
                }
            }).start();
        }
    }
}
