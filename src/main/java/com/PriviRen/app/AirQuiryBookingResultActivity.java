package com.PriviRen.app;

/**
 * Target of AirOrderInfoPaymentHandler (message 7) and owner of AirQuiryBookingHandler. Nothing in
 * the app sends those messages, so the screen has no content of its own.
 */
public class AirQuiryBookingResultActivity extends SubActivity {
}
