// Replacement for the maker's base library (com.jereibaselibrary.tools.JRDataResult), written from this project's callers.
package com.jereibaselibrary.tools;

/** Holds the result object that a response handler made from a server answer. */
public class JRDataResult {

    private Object resultObject;

    public JRDataResult() {
    }

    public void setResultObject(Object resultObject) {
        this.resultObject = resultObject;
    }

    public Object getResultObject() {
        return resultObject;
    }
}
