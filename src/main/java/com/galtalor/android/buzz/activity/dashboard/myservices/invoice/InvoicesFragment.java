package com.galtalor.android.buzz.activity.dashboard.myservices.invoice;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.activity.dashboard.myservices.PDFViewerActivity;
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesUtils;
import com.galtalor.android.buzz.common.helper.AndroidPermissionHelper;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.api.ApiRequest;
import com.galtalor.android.buzz.core.api.FileCallback;
import com.galtalor.android.buzz.core.dao.Invoice;
import com.galtalor.android.buzz.core.dao.InvoiceList;
import com.galtalor.android.buzz.core.dao.Site;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Fragment for invoices
 *
 */
public class InvoicesFragment extends GaltalorFragment {


    // *************************************************************************************
    // * VARIABLES
    // *************************************************************************************

    /** adapter */
    private InvoicesRecyclerView.InvoicesAdapter invoicesAdapter;
    /** user's site */
    private ArrayList<Site> sites;
    /** info about the site index we are polling */
    private int siteIndex = 0;
    /** Site and their associated list of invoices */
    private LinkedHashMap<Site, ArrayList<Invoice>> invoicesBySite;


    // *************************************************************************************
    // * FRAGMENT DATA INCLUDE
    // *************************************************************************************

    /** site from another fragment */
    public static ArrayList<Site> sSiteList;
    /** invoices from another fragment */
    public static LinkedHashMap<Site, ArrayList<Invoice>> sInvoiceList;


    // *************************************************************************************
    // * UI
    // *************************************************************************************

    @BindView(R.id.progress) ProgressWheel mProgress;
    @BindView(R.id.list_invoice) RecyclerView mRecyclerView;
    @BindView(R.id.download_progress) CircularProgressBar mProgressDownload;
    @BindView(R.id.download_progress_text) TextView mProgressDownloadtext;
    @BindView(R.id.download_mask) View mProgressDownloadMask;


    // *************************************************************************************
    // * NATIVE METHODS
    // *************************************************************************************

    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_invoices, container, false);
        ButterKnife.bind(this, view);

        // Toolbar
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.payment_my_bills));
        ToolbarHelper.endNewToolbar(getActivity());

        return view;
    }

     /**
      * Three start modes: data handed over through the static fields, a first start that builds
      * the site list and begins polling, or a recreated view that keeps the fields already loaded.
      */
     @Override protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User sessionUser) {
        super.onViewCreatedSafe(view, savedInstanceState, sessionUser);

        // Adapter
        invoicesAdapter = new InvoicesRecyclerView.InvoicesAdapter(mRecyclerView, new InvoicesRecyclerView.OnClickListener() {
            @Override public void onClick(InvoicesRecyclerView.Item item) {
                handleItemClick(item);
            }
        }, sSiteList != null);

        // Check if I have something ready to display
        if (sSiteList != null) {
            // Data set by prepareFragmentData is shown as it is, with no polling indicator.
            sites = sSiteList;
            invoicesBySite = sInvoiceList;
            // Do not even dispay the loading circle
            mProgress.setVisibility(View.INVISIBLE);
        } else if (sites == null){
            // Setup site list
            sites = buildSiteList();
            // Initialise the data with all sites, and a null list of invoices in backgroud,
            // while we are polling
            invoicesBySite = new LinkedHashMap<>();
            // A null invoice list marks a site as not loaded yet. LinkedHashMap keeps the order
            // that buildSiteList produced.
            for (Site s : sites) {
                invoicesBySite.put(s, null);
            }
        } else {
            // The view was recreated after sites were built, so the existing data is kept and the
            // wheel stays hidden.
            mProgress.setVisibility(View.INVISIBLE);
        }

        // Recycler view
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(invoicesAdapter);

        // Refresh the view
        invoicesAdapter.refresh(invoicesBySite);

        // Start loading only without arguments and if not already started
        if (getArguments() == null && siteIndex == 0) {
            // A non-zero siteIndex means polling already moved past the first site, so a recreated
            // view does not restart it. Any arguments skip loading entirely.
            loadSiteInvoices();
        }

        // manage the download progress view
        mProgressDownload.setVisibility(View.INVISIBLE);
        mProgressDownloadtext.setVisibility(View.INVISIBLE);
        mProgressDownloadMask.setVisibility(View.INVISIBLE);
         mProgressDownloadMask.setOnClickListener(new View.OnClickListener() {
             @Override public void onClick(View v) {
                 // catch click on this view to prevent other clicks during download
             }
         });
    }


    // *************************************************************************************
    // * INNER METHODS
    // *************************************************************************************

    /**
     * Checks if external storage is available for read
     * @return true if readable
     */
    private boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Checks if external storage is available for write
     * @return true if writable
     */
    private boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Read-only media counts as readable but not as writable.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Open PDF file
     * @param file local PDF file
     * @param url invoice url, used by the internal viewer fallback
     */
    private void openInvoicePdf(File file, String url) {
        try {
            // The authority must match the FileProvider declared for the app, otherwise
            // getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(getActivity(), "com.galtalor.android.msa.provider", file);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");
            // Gives the receiving viewer temporary read access to the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(intent);

        } catch (ActivityNotFoundException e) {
            Log.e("Buzz/Invoices", "looks like nobody gonna open it " + e.toString());
            // Fall back to the internal PDF viewer
            Intent pdfStartIntent = new Intent(getActivity(), PDFViewerActivity.class);
            Bundle pdfBundle = new Bundle();
            pdfBundle.putString("PDF_PATH", ApiRequest.getUrlWithToken(url, getActivity()));
            pdfBundle.putString("PDF_TITLE", "Invoice");
            pdfStartIntent.putExtras(pdfBundle);
            startActivity(pdfStartIntent);
        }
    }

    /**
     * Download invoice
     *
     * @param item clicked item
     */
    private void downloadInvoice2(final InvoicesRecyclerView.Item item) {

        // Only readability is checked here, so a file that is already downloaded can still be
        // opened on read-only storage.
        if (item == null || !isExternalStorageReadable()) {
            SnackbarHelper.displayError(R.string.AndroidPermission_storeError_text1, null, getActivity());
            return;
        }

        // The file name depends on the payment date and the invoice id, and the folder only on the site id.
        String filename = "Galtalor-" + ServicesUtils.processDate(item.invoice.paid_on, true) + "-" + item.invoice.invoice_id + ".pdf";

        // Determines base folder
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Determines destination folder
        File destinationFolder = new File(downloads, "Galtalor/" + item.site);
        // Creates folder if not exists
        boolean folder_exists = destinationFolder.mkdirs();
        // mkdirs returns false when the folder already exists, so the result is only logged.
        Log.d("Buzz/Invoices", "folder creation " + folder_exists);
        // Determines destination file
        final File pdfFile = new File(destinationFolder, filename);

        // An existing file is opened without downloading it again.
        if (pdfFile.exists()) {
            openInvoicePdf(pdfFile, item.invoice.invoice_url);
            return;
        }

        if (!isExternalStorageWritable()) {
            SnackbarHelper.displayError(R.string.AndroidPermission_storeError_text1, null, getActivity());
            return;
        }

        // Progress is reset before the overlay is shown, so the previous download's value never
        // appears.
        mProgressDownload.setProgress(0);
        mProgressDownloadtext.setText("0%");

        mProgressDownload.setVisibility(View.VISIBLE);
        mProgressDownloadtext.setVisibility(View.VISIBLE);
        mProgressDownloadMask.setVisibility(View.VISIBLE);

        ApplicationBuzz.getApiClient().downloadInvoice(item.invoice, pdfFile, new FileCallback() {

            @Override
            public void onSuccess(Object data) {
                openDownloaded((File) data);
            }

            @Override
            public void onProgress(float progress) {
                // progress is a fraction from 0 to 1. For example, 0.375 sets the bar to 37.5 and
                // the text to "38%".
                mProgressDownload.setProgress(progress * 100);
                mProgressDownloadtext.setText(String.format(Locale.getDefault(), "%.0f%%", progress * 100));
            }

            public void openDownloaded(File data) {
                // If the fragment is no longer attached when the download ends, the file is not
                // opened and an information message is shown instead.
                if (isAdded()) {
                    InvoicesFragment.this.openInvoicePdf(data, item.invoice.invoice_url);
                } else {
                    SnackbarHelper.displayInformation(R.string.bills_display_info_android, InvoicesFragment.this.getActivity());
                }
            }

            @Override
            public void onFailure(int httpErrorCode, String message, JSONObject content) {
                Log.e("Buzz/Invoices", "failure " + httpErrorCode + " " + message + " " + content);
                // Removing the partial file keeps the exists check from later opening a broken
                // PDF.
                if (pdfFile != null) {
                    // remove the partially downloaded file
                    pdfFile.delete();
                }
                handleServerFailure(httpErrorCode, null, null);
            }

            @Override
            public void onFinish() {
                // The overlay is hidden on success and failure alike.
                mProgressDownload.setVisibility(View.INVISIBLE);
                mProgressDownloadtext.setVisibility(View.INVISIBLE);
                mProgressDownloadMask.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Handle click on recycler view
     * @param item item
     */
    private void handleItemClick(final InvoicesRecyclerView.Item item) {
        // Type 2 downloads an invoice and type 3 opens one site's full list. Any other type is
        // ignored.
        switch (item.type_view) {
            case 2: // open action
                // Download the file
                AndroidPermissionHelper.Builder.goWithPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE", R.string.AndroidPermission_storeNeeded_text1, R.string.AndroidPermission_storeNeeded_text1, new AndroidPermissionHelper.PermissionListener() {
                    // The download runs only after write permission is granted. A denial does
                    // nothing.
                    @Override public void onPermissionGranted() {
                    downloadInvoice2(item);
                }

                    @Override public void onPermissionDenied() {

                }
                }).start();

                break;
            case 3: // open fragment for full list of invoices
                Site site = null;
                // Matches by site id. If several match, the last one wins.
                for (Site s : sites) {
                    if (s.site_id.equals(item.site)) {
                        site = s;
                    }
                }

                // Build list (one by one) of site & list of invoices associated with it
                ArrayList<Site> site_list = new ArrayList<>();
                site_list.add(site);
                LinkedHashMap<Site, ArrayList<Invoice>> invoice_list = new LinkedHashMap<>();
                invoice_list.put(site, invoicesBySite.get(site));

                if (site != null) {
                    FullSiteInvoicesFragment f = new FullSiteInvoicesFragment();
                    // The data goes through the static fields, which the new fragment reads when
                    // its view is created.
                    prepareFragmentData(site_list, invoice_list);
                    this.showFragment(f);
                }
                break;
        }
    }

    /**
     * Load all invoices for each site of the session
     */
    private void loadSiteInvoices() {
        // Sites load one at a time, starting from siteIndex, so at least one site must exist. Each
        // completion advances the index and requests the next site, so results arrive in site
        // order.
        ApplicationBuzz.getApiClient().getSiteInvoices(
                sites.get(siteIndex).site_id,
                new ApiCallback(this) {

                    @Override
                    public void onSuccessSafe(Object data) {
                        storeInvoices((InvoiceList) data);
                    }

                    // Writes to the entry of the site at siteIndex. siteIndex is advanced only in
                    // onFinishSafe.
                    public void storeInvoices(InvoiceList data) {
                        // Store
                        if (data == null || data.invoices == null) {
                            // even if no invoice, we put an empty list in this map
                            invoicesBySite.put(sites.get(siteIndex), new ArrayList<Invoice>());
                        } else {
                            // store a copy of the received invoices
                            invoicesBySite.put(sites.get(siteIndex), new ArrayList<>(data.invoices));
                        }

                        // Update
                        invoicesAdapter.refresh(invoicesBySite);
                    }

                    @Override
                    public void onFailureSafe(int httpErrorCode, String message, JSONObject content) {
                        handleServerFailure(httpErrorCode, message, content);
                    }

                    @Override
                    public void onFinishSafe() {
                        // Get next, or finish
                        siteIndex++;
                        // Stops once every site has been requested. For example, with 3 sites,
                        // indices 0, 1 and 2 are loaded and the wheel hides when siteIndex reaches
                        // 3.
                        if (sites.size() > siteIndex) {
                            loadSiteInvoices();
                        } else {
                            mProgress.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * Build the list of sites
     * @return list
     */
    private ArrayList<Site> buildSiteList() {
        // Order: the current site first if the user is admin on it, then the other admin sites
        // alphabetically. Non-admin sites are left out.
        ArrayList<Site> sites = new ArrayList<>();

        // Current site first, if admin
        if (CurrentSession.getCurrentSite().isAdmin()) {
            sites.add(CurrentSession.getCurrentSite());
        }

        // Then starts the other sites
        List<Site> other_sites = CurrentSession.getSessionUser().sites;
        // Sorts the session user's own site list in place.
        Collections.sort(other_sites, Site.ALPHABETICAL_COMPARATOR);
        for (Site s : other_sites) {
            // I only take other site, and if they are admin
            if (s.site_id.equals(CurrentSession.getCurrentSite().site_id) || !s.isAdmin()) {
                // The current site is skipped so it is never listed twice.
                continue;
            }

            sites.add(s);
        }

        return sites;
    }

    /**
     * Requires the host activity to be a DashboardActivity.
     */
    private void showFragment(Fragment fragment) {
        ((DashboardActivity)this.getActivity()).changeFragment(fragment);
    }


    // *************************************************************************************
    // * PRE STARTUP DATA
    // *************************************************************************************

    /**
     * Prepare fragment datas before onCreateView called
     *
     * @param site_list sites to display
     * @param invoice_list invoices of each site
     */
    public static void prepareFragmentData(ArrayList<Site> site_list, LinkedHashMap<Site, ArrayList<Invoice>> invoice_list) {
        // save site list
        sSiteList = site_list;
        // save invoices
        sInvoiceList = invoice_list;
    }

}
