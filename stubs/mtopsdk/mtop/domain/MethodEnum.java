// Stand-in for the server API client's request methods.
package mtopsdk.mtop.domain;

public enum MethodEnum {
    POST
}
