/*
 * Plain JUnit tests of Utils.extractOTP. A code may follow a phrase such as OTP is or verification
 * code, or come before is your OTP. Letters and digits both count, and one word between the phrase
 * and the code is skipped.
 */
package com.dalvonex.lib_nativeemail.utils

import org.junit.Assert.assertEquals
import org.junit.Test

/** Utils.extractOTP's phrase rules. */
class ExtractOtpTest {
    @Test
    fun findsTheCodeAfterOrBeforeItsPhrase() {
        assertEquals("482913", Utils.extractOTP("Your OTP is 482913. It expires in 10 minutes."))
        assertEquals("Ab12Cd", Utils.extractOTP("Your verification code is Ab12Cd"))
        assertEquals("771204", Utils.extractOTP("Use 771204 is your OTP for the payment"))
        assertEquals("5521", Utils.extractOTP("Here is the verification code 5521 for you"))
    }

    @Test
    fun skipsAWordBetweenThePhraseAndTheCode() {
        assertEquals("482913", Utils.extractOTP("Your OTP is code 482913."))
        assertEquals("Ab12Cd", Utils.extractOTP("Your verification code is: PIN Ab12Cd"))
        assertEquals("7712", Utils.extractOTP("OTP: code 7712"))
    }

    @Test
    fun givesNoCodeWhenNoneStandsWhereThePhraseLeads() {
        // No match gives an empty string, not null, even where OTP appears with no code after it.
        assertEquals("", Utils.extractOTP("Lunch on Friday at the river?"))
        assertEquals("", Utils.extractOTP("We will never ask for your password. Please never share your OTP."))
        assertEquals("", Utils.extractOTP("Never share your otp code"))
        assertEquals("", Utils.extractOTP("Is your OTP still valid?"))
    }
}
