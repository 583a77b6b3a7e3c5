package rjw.libcd.core.objects.software;

import java.util.Vector;

import rjw.libcd.core.objects.Requestor;
import rjw.libcd.core.objects.RequestorCollection;
import rjw.libcd.wf.WorkFlow;

/**
 * The cached software types. The first request reads them from the database at once, so the
 * first type combo is filled; refresh reloads them through the query queue.
 */
public class CatagoryCollection {

    private static Vector vCatagories = null;

    public static synchronized Vector getCatagories() {
        if (vCatagories == null)
            vCatagories = new WorkFlow().loadValues(new Catagory());
        return vCatagories;
    }

    public static synchronized void setCatagories(Vector catagories) {
        vCatagories = (catagories == null) ? new Vector() : catagories;
    }

    /**
     * Queued behind the saves before it, so the reload sees them.
     */
    public static void refresh() {
        RequestorCollection requestors = new RequestorCollection();
        requestors.addRequestor(new Requestor(Catagory.class, "setCatagories", null));
        new Catagory().load(null, requestors);
    }
}
