// Stand-in for the Tencent place search SDK: the base of every search answer.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
