/*
 * Shows a PDF inside a WebView through Google's embedded document viewer. The PDF's address and a
 * title come from the launching intent's extras, under the PDF_PATH and PDF_TITLE keys. The
 * toolbar shows the title, with "" used when none is given, and its back control finishes the
 * activity. Nothing is loaded when the path is null or empty.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;

public class PDFViewerActivity extends GaltalorActivity {

    /**
     * Keys for the intent extras that the caller must supply.
     */
    public static final String PDF_PATH = "PDF_PATH";
    public static final String PDF_TITLE = "PDF_TITLE";

    @BindView(R.id.webview_pdf)
    WebView mPDFView;

    /**
     * -- methodes de l'activity --
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_view_pdf);
        // récuperer le path PDF
        Bundle bundle = getIntent().getExtras();
        String pdfPath = bundle.getString(PDF_PATH);
        String pdfTitle = bundle.getString(PDF_TITLE);
        Log.e("PDF_VIEW", "title:" + pdfTitle);

        ToolbarHelper.setToolbar(this);
        ToolbarHelper.addComponent(this, R.layout.toolbar_close);

        if (pdfTitle == null) {
            pdfTitle = "";
        }
        ToolbarHelper.setToolbarTitle(this, pdfTitle);
        // Runs after setContentView, so the WebView exists, and before mPDFView is used below.
        ButterKnife.bind(this);
        if (pdfPath != null && pdfPath.length() > 0) {
            // JavaScript is enabled because the embedded viewer page renders the document with
            // scripts.
            mPDFView.getSettings().setJavaScriptEnabled(true);
            // Uri.encode escapes the whole path, so its own ? and & characters stay inside the url
            // parameter and do not break up the viewer's query.
            mPDFView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(pdfPath));
        }
    }

    /**
     * -- methode(s) d'interraction --
     */
    @OnClick(R.id.toolbar_back)
    public void close() {
        this.finish();
    }

}
