package rjw.libcd.core.objects;

import java.util.Vector;

/**
 * The requestors of one query, in the order they were added.
 */
public class RequestorCollection {

    private Vector vRequestors = new Vector();

    public void addRequestor(Requestor requestor) {
        this.vRequestors.add(requestor);
    }

    public Requestor[] toRequestorArray() {
        Requestor[] requestors = new Requestor[this.vRequestors.size()];
        this.vRequestors.copyInto(requestors);
        return requestors;
    }
}
