package com.calbevel.lotte.data;

/**
 * Personal confirmation of a Pay TV or instalment payment, by the conf of its inquiry: the same
 * keys as TelkomGroupKonfRequest.
 */
public class PayTvKonfRequest extends TelkomGroupKonfRequest {
}
