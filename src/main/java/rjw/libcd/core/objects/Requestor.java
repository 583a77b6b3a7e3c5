package rjw.libcd.core.objects;

/**
 * Names the UI component that asked for a query, the method that must receive the result and
 * the parameters for that method.
 */
public class Requestor {

    private Class clazz;
    private String sMethod;
    private String[] sParameters;

    public Requestor(Class clazz, String method, String[] parameters) {
        this.clazz = clazz;
        this.sMethod = method;
        this.sParameters = parameters;
    }

    public Class getClazz() {
        return this.clazz;
    }

    public String getMethod() {
        return this.sMethod;
    }

    public String[] getParameters() {
        return this.sParameters;
    }
}
