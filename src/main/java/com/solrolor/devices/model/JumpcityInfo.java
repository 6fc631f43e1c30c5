package com.solrolor.devices.model;

/**
 * Reply of common/jumpcity (switching the working city); only the code is read.
 */
public class JumpcityInfo extends ApiResult {
}
