package com.solrolor.devices.model;

/**
 * Reply to the job application (entry/add): only the envelope's code is read, 200 success, 300
 * network trouble on the server side.
 */
public class addWeResult extends ApiResult {
}
