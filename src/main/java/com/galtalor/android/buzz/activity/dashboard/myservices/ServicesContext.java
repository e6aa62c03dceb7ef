/*
 * One lazily created instance carries data between the services screens. Each screen stores what
 * it loaded or edited through a setter, and later screens read it back through the getter. Beyond
 * the plain accessors, it finds the available offer that matches the current one. It also offers
 * resets of three scopes: authorities only, the CVR data, or everything. Nothing here fetches or
 * saves anything; each field holds whatever was last set, including null.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import com.galtalor.android.buzz.core.dao.AvailableService;
import com.galtalor.android.buzz.core.dao.AvailableServicesList;
import com.galtalor.android.buzz.core.dao.CheckoutResponse;
import com.galtalor.android.buzz.core.dao.CopsAuthority;
import com.galtalor.android.buzz.core.dao.CopsContact;
import com.galtalor.android.buzz.core.dao.CurrentService;
import com.galtalor.android.buzz.core.dao.CurrentServiceCVRStatus;
import com.galtalor.android.buzz.core.dao.PartnerService;
import com.galtalor.android.buzz.core.dao.SotelContact;

import java.util.List;

/**
 * Process-wide holder of the services data shared by the services screens (offers, CVR,
 * partner set-ups) of the current site.
 */
public class ServicesContext {

    /**
     * Created on the first getInstance call and never replaced, so all callers share one set of
     * fields for the life of the process.
     */
    private static ServicesContext instance;

    private CurrentService currentService;
    private AvailableServicesList availableServices;
    private PartnerService partners;
    private AvailableService serviceForCVR;
    private CurrentServiceCVRStatus cvrStatus;
    private CheckoutResponse subscribingResult;
    private CopsContact editedContact;
    private SotelContact sotelEditedContact;
    private CopsAuthority editedAuthority;
    private List<CopsAuthority> authorities;
    /**
     * Survives clearAllData, which does not reset it.
     */
    private boolean redirectFromTimeline;

    public static ServicesContext getInstance() {
        if (instance == null) {
            instance = new ServicesContext();
        }
        return instance;
    }

    public CurrentService getCurrentService() {
        return currentService;
    }

    public void setCurrentService(CurrentService currentService) {
        this.currentService = currentService;
    }

    public AvailableServicesList getAvailableServices() {
        return availableServices;
    }

    public void setAvailableServices(AvailableServicesList availableServices) {
        this.availableServices = availableServices;
    }

    /**
     * The available offer whose code is the current offer's, null when either is unknown.
     */
    public AvailableService getCurrentAvailableService() {
        if (currentService == null || availableServices == null) {
            return null;
        }
        // A linear scan that returns the first match. Entries with a null code are skipped, and a
        // null current code matches nothing. For example, with current code "X" and available
        // codes null, "Y", "X", the third entry is returned.
        for (AvailableService s : availableServices.getServices()) {
            if (s.code != null && s.code.equals(currentService.code)) {
                return s;
            }
        }
        return null;
    }

    public PartnerService getPartners() {
        return partners;
    }

    public void setParters(PartnerService partners) {
        this.partners = partners;
    }

    public AvailableService getServiceForCVR() {
        return serviceForCVR;
    }

    public void setServiceForCVR(AvailableService serviceForCVR) {
        this.serviceForCVR = serviceForCVR;
    }

    public CurrentServiceCVRStatus getCVRStatus() {
        return cvrStatus;
    }

    public void setCVRStatus(CurrentServiceCVRStatus cvrStatus) {
        this.cvrStatus = cvrStatus;
    }

    public CheckoutResponse getSubsribingResult() {
        return subscribingResult;
    }

    public void setSubsribingResult(CheckoutResponse subscribingResult) {
        this.subscribingResult = subscribingResult;
    }

    public CopsContact getEditedContact() {
        return editedContact;
    }

    public void setEditedContact(CopsContact editedContact) {
        this.editedContact = editedContact;
    }

    public SotelContact getSotelEditedContact() {
        return sotelEditedContact;
    }

    public void setSotelEditedContact(SotelContact sotelEditedContact) {
        this.sotelEditedContact = sotelEditedContact;
    }

    public CopsAuthority getEditedAuthority() {
        return editedAuthority;
    }

    public void setEditedAuthority(CopsAuthority editedAuthority) {
        this.editedAuthority = editedAuthority;
    }

    public List<CopsAuthority> getAuthorities() {
        return authorities;
    }

    /**
     * The list is stored as given, so later changes by the caller show up here.
     */
    public void setAuthorities(List<CopsAuthority> authorities) {
        this.authorities = authorities;
    }

    /**
     * Drops only the list; editedAuthority stays.
     */
    public void clearAuthorities() {
        authorities = null;
    }

    public boolean getRedirectFromTimeline() {
        return redirectFromTimeline;
    }

    public void setRedirectFromTimeline(boolean redirectFromTimeline) {
        this.redirectFromTimeline = redirectFromTimeline;
    }

    /**
     * Drops the CVR offer and its status together; clearAllData reuses this.
     */
    public void clearCVRData() {
        serviceForCVR = null;
        cvrStatus = null;
    }

    /**
     * Forgets all services data, e.g. after a change of offer or on leaving the services.
     */
    public void clearAllData() {
        // Everything but redirectFromTimeline is nulled. The CVR pair is reset through
        // clearCVRData, so both resets clear it the same way.
        currentService = null;
        availableServices = null;
        partners = null;
        subscribingResult = null;
        editedContact = null;
        sotelEditedContact = null;
        editedAuthority = null;
        authorities = null;
        clearCVRData();
    }
}
