/*
 * Carries the ordering field and the two flags that Query uses to choose between LIKE and '='
 * matching and between AND and OR joining.
 */
package rjw.libcd.db;

public class QueryOptions {

    private String sOrderByField;
    private boolean bPreciseSelect;
    private boolean bComplyToAllConditions;
    
    /**
     * Comply-with-all comes before precise here, so new QueryOptions(null, true, false) means LIKE
     * joined by AND.
     */
    public QueryOptions(String orderByField, boolean complyToAllConditions, boolean preciseSelect){
        this.sOrderByField = orderByField;
        this.bComplyToAllConditions = complyToAllConditions;
        this.bPreciseSelect = preciseSelect;
    }
    
    public String getOrderByField(){
        return this.sOrderByField;
    }
 
    public boolean getComplyAllConditions(){
        return this.bComplyToAllConditions;
    }
 
    public boolean getPreciseSelect(){
        return this.bPreciseSelect;
    }
}
