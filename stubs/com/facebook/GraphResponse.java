// Stand-in for the Facebook SDK's com.facebook.GraphResponse: type only.
package com.facebook;

public class GraphResponse {
}
