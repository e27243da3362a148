/*
 * Contract for error definitions that expose a code and a readable message.
 */
package cn.net.mibevo.yd.common.data.domain;

public interface IErrorEnum {
    String getCode();

    String getMessage();
}
