// Replacement for the maker's base library (com.jereibaselibrary.netowrk.listen.HandleResponse), written from this project's callers.
package com.jereibaselibrary.netowrk.listen;

import com.jereibaselibrary.netowrk.HttpUtils;
import com.jereibaselibrary.tools.JRDataResult;

/**
 * Turns an accepted server answer into the result object of a request. It runs on the network thread;
 * whatever it puts into the result with setResultObject reaches RequestCall.success. An exception
 * thrown here (for example a path missing from the answer) makes the request fail instead.
 */
public interface HandleResponse {

    JRDataResult putResponse(JRDataResult result, HttpUtils httpUtils);
}
