/*
 * Holds the constant strings the app shares: the SharedPreferences file name, the key names under
 * which login and profile data are stored (names, phone numbers, emails, dates, addresses, OTP and
 * login state), and fixed user-facing messages. Every member is a String, and all but DETAIL_BACK
 * are final.
 */
package com.qualevex;

public class Constants {

    /**
     * Unlike every other member this is not final, so any code can reassign it; it starts as the
     * text "false", not a boolean.
     */
    public static String DETAIL_BACK = "false";

    //login shared Preferences Key-Values
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String FIRSTNAME_KEY = "firstName";
    public static final String MIDDLENAME_KEY = "middleName";
    public static final String LASTNAME_KEY = "lastName";
    public static final String FIRMNAME_KEY = "firm_name";
    public static final String USERNAME_KEY = "userName";
    public static final String COMPANYID_KEY = "CompanyId";
    public static final String LOGINID_KEY = "LoginId";
    public static final String LANDLINE1 = "landline1";
    public static final String LANDLINE2 = "landline2";
    public static final String LANDLINE3 = "landline3";
    public static final String LANDLINE4 = "landline4";
    /**
     * The two home landline keys begin with a space, which is part of the key, so lookups must use
     * these constants rather than retyping "home_landline1".
     */
    public static final String HOME_LANDLINE1 = " home_landline1";
    public static final String HOME_LANDLINE2 = " home_landline2";
    public static final String PHONEOFFICE_KEY = "office_phone";
    public static final String PHONERESIDENT_KEY = "residential_phone";
    public static final String EMAIL_KEY1 = "email1";
    public static final String EMAIL_KEY2 = "email2";
    public static final String EMAIL_KEY3 = "email3";
    public static final String EMAIL_KEY4 = "email4";
    public static final String MOBILENO1_KEY = "mobileNo1";
    public static final String MOBILENO2_KEY = "mobileNo2";
    public static final String MOBILENO3_KEY = "mobileNo3";
    public static final String MOBILENO4_KEY = "mobileNo4";
    public static final String DOB_KEY = "DOB";
    public static final String DOM_KEY = "DOM";
    public static final String DOA_KEY = "DOA";
    public static final String BLOODGROUP_KEY = "bloodGr";
    public static final String GOTSMS = "GOTSMS";
    public static final String EDITPROFILEVIEW = "editview";
    public static final String ISACTIVE_KEY = "is_active";
    public static final String OTP_KEY = "OTP";
    /**
     * OTP_KEY and OTP hold the same text "OTP", so used as keys they address the same entry.
     */
    public static final String OTP = "OTP";
    public static final String MOBILENUMBERLOGIN = "mobilenum";
    public static final String NAMELOGIN = "logintime";
    public static final String ADDRESS = "address";
    public static final String SNO = "sno";
    public static final String VOTERNAME = "votername";
    public static final String VOTINGSTATUS = "votingstatus";
    public static final String WORDNO = "wordno";
    public static final String ID = "id";
    public static final String CITY = "city";
    public static final String STATE = "state";
    public static final String ABOUT_US = "about";
    public static final String Message = "Message";

    // profile image
    public static final String IMAGE_KEY = "image";

    public static final String Gender = "gender";
    //no birthday for today
    public static final String NO_BIRTHDAY_MESSAGE = "No Birthday's For Today.";

    /**
     * Like NO_BIRTHDAY_MESSAGE and NO_INTERNET, this is display text, not a preference key.
     */
    public static final String NO_ALPHABET_RECORD = "NO MEMBER'S RECORD IN THIS ALPHABET.";

    public static final String NO_INTERNET = "Please check your Internet Connection.";


    //Home_Address
    public static final String Address_home_state = " address_home_state";
    /**
     * Every home address key begins with a space that is part of the key, so " address_home_city"
     * and "address_home_city" are different entries.
     */
    public static final String Address_home_city = " address_home_city";
    public static final String Address_home_builiding = " address_home_builiding";
    public static final String Address_home_street = " address_home_street";
    public static final String Address_home_flat = " address_home_flat";
    public static final String Address_home_area = " address_home_area";
    public static final String Address_home_pin = " address_home_pin";
    //Business_Address
    public static final String Address_office_state = " address_office_state";
    /**
     * The office address keys carry the same leading space as the home ones, so they must also be
     * read and written through these constants.
     */
    public static final String Address_office_city = " address_office_city";
    public static final String Address_office_builiding = " address_office_builiding";
    public static final String Address_office_street = " address_office_street";
    public static final String Address_office_flat = " address_office_flat";
    public static final String Address_office_area = " address_office_area";
    public static final String Address_office_pin = " address_office_pin";
}
