/*
 * Plain data holder that pairs an operator and a denom with a values string. The no-argument
 * constructor leaves all three null until the setters run.
 */
package com.calbevel.lotte.io;

public class FeeSetting {
    
    private String operator;
    private String denom;
    private String values;

    public FeeSetting(){
    }
    
    public FeeSetting(String operator, String denom, String values){
        this.operator = operator;
        this.denom = denom;
        this.values = values;
    }
    
    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getDenom() {
        return denom;
    }

    public void setDenom(String denom) {
        this.denom = denom;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }
    
}
