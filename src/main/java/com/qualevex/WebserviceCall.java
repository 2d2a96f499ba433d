/*
 * Builds a SOAP 1.1 request for a named web-service operation, sends it over HTTP and hands back
 * the raw response text. getResponseFromServer works out the SOAPAction and operation name,
 * prefixing most names with SplashActivity.PREFIX. It then copies the positional string arguments
 * into named request properties chosen by the operation. Next it calls SetEnvelope, which wraps
 * the finished request and builds the transport, and finally it performs the call. The request,
 * envelope, transport and SOAP_ACTION fields are overwritten on every call. Failures come back as
 * exception text instead of being thrown.
 */
package com.qualevex;

import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebserviceCall {
	/**
	 * Used both as the XML namespace of the request element and as the start of every SOAPAction
	 * string.
	 */
	private String namespace = "http://tempuri.org/";
	/**
	 * Rebuilt on every call as namespace plus operation name, with the prefix inserted for most
	 * operations.
	 */
	String SOAP_ACTION;
	/**
	 * Replaced by SetEnvelope on every call, and read again after the call to fetch the parsed
	 * response.
	 */
	SoapSerializationEnvelope envelope;
	HttpTransportSE transport;
	/**
	 * request is rebuilt for each operation and is null until the first call. SetEnvelope captures
	 * whatever it holds at that moment.
	 */
	SoapObject request = null, objMessages = null;
	/**
	 * Static, so one value is shared by every instance. SetEnvelope reads it on each call, so a
	 * change applies to the next request.
	 */
	public static String url="https://service.example/election.asmx";

	/**
	 * Does nothing; all state is built per call inside getResponseFromServer.
	 */
	WebserviceCall(){
		
	}
	/**
	 * dotNet makes ksoap2 encode parameters the way ASP.NET services expect. debug makes the
	 * transport keep the raw response in responseDump, which getResponseFromServer returns. If
	 * construction throws, the exception is only printed, and the fields keep their earlier
	 * values, or stay null on a first call.
	 */
	protected void SetEnvelope(){
		try {
			envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			transport = new HttpTransportSE(url);
			transport.debug = true;	
			
		} catch (Exception e) {

			System.out.println("Soap Exception---->>>" + e.toString());
		}
	}
	/**
	 * strValues is positional, and each operation reads a fixed number of entries. Too few entries
	 * raise an index exception that the outer catch turns into the returned string. A name that
	 * matches no branch is still sent, with no properties. The result is the raw response XML, or
	 * an exception's toString text.
	 */
	public String getResponseFromServer(String strMethodName,String... strValues) {
		String plainMethodName = "", responseDump = "";
		try {
			// Keeps the unprefixed name, because strMethodName may be rewritten below while every
			// branch compares against the unprefixed name. A null name fails here or on the next
			// line and ends in the outer catch.
			plainMethodName = strMethodName;
			SOAP_ACTION = namespace + strMethodName;
			// Only these two operations keep the bare name, for example namespace followed by
			// loginwithmac.
			if (strMethodName.equals("loginwithmac")||strMethodName.equals("AuthReqSts")){
				// these methods are called without the election prefix
			}
			else{
				// With a hypothetical prefix "abc", Logout becomes SOAPAction
				// namespace+"abcLogout" and request element "abcLogout".
				SOAP_ACTION =namespace+SplashActivity.PREFIX+strMethodName;
				strMethodName = SplashActivity.PREFIX+strMethodName;
				System.out.println("Name space"+SplashActivity.PREFIX);
				
			}
			// The element is named with the possibly prefixed name, so it matches the SOAPAction
			// suffix.
			request = new SoapObject(namespace, strMethodName);
			System.out.println(SOAP_ACTION+":::SOAP_ACTION");
			
			if(plainMethodName.equals("loginwithmac"))
			{
				System.out.println(url);

				// The password in strValues[1] is masked in this log line. Three values are
				// required.
				System.out.println(strValues[0]+":::::::"+"****"+":::::::::"+strValues[2]);
				request.addProperty("userid", strValues[0] );
				request.addProperty("password", strValues[1]);
				request.addProperty("macaddress", strValues[2]);
			}
			else if(plainMethodName.equals("AuthReqSts"))
			{
				Log.d("ENTERED............", "");
				request.addProperty("macaddress", strValues[0]);
			}
			else if(plainMethodName.equals("alphabeticsearch"))
			{
				System.out.println(strMethodName+":::"+strValues[0]+";;;;;;;;;;;;"+strValues[1]+";;;;;;;;;;;"+strValues[2]);
				request.addProperty("userid", strValues[0] );
				request.addProperty("alphabet", strValues[1]);
				request.addProperty("pageno", strValues[2]);
			}
			else if(plainMethodName.equals("VedioList"))
			{
				request.addProperty("Id_emission", strValues[0] );
			}		
			else if(plainMethodName.equals("Logout"))
			{
				request.addProperty("ID", strValues[0] );
			}
			else if(plainMethodName.equals("updateprofile"))
			{
				// Needs at least 37 values, read strictly in index order 0 to 36. Shifting one
				// entry moves every later field to the wrong property.
				request.addProperty("nm", strValues[0] );			
				request.addProperty("midname", strValues[1]);
				request.addProperty("lastname", strValues[2]);
				request.addProperty("age",strValues[3]);
				request.addProperty("DateOfBirth",strValues[4]);
				request.addProperty("Gender",strValues[5]);
				request.addProperty("Addr",strValues[6]);
				request.addProperty("HouseNo",strValues[7]);
				request.addProperty("StreetName",strValues[8]);
				request.addProperty("FatherName",strValues[9]);
				request.addProperty("Cast",strValues[10]);
				request.addProperty("Subcast",strValues[11]);
				request.addProperty("MotherName",strValues[12]);
				request.addProperty("SpouseName",strValues[13]);
				request.addProperty("Area",strValues[14]);
				request.addProperty("WordNo",strValues[15]);
				request.addProperty("Emails",strValues[16]);
				request.addProperty("Emailid2",strValues[17]);
				request.addProperty("Emailid3",strValues[18]);
				request.addProperty("Emailid4",strValues[19]);
				request.addProperty("Emailid5",strValues[20]);
				request.addProperty("MobileNo1",strValues[21]);
				request.addProperty("MobileNo2",strValues[22]);
				request.addProperty("MobileNo3",strValues[23]);
				request.addProperty("MobileNo4",strValues[24]);
				request.addProperty("MobileNo5",strValues[25]);
				request.addProperty("StdCode",strValues[26]);
				request.addProperty("Stdcode1",strValues[27]);
				request.addProperty("Stdcode2",strValues[28]);
				request.addProperty("Stdcode3",strValues[29]);
				request.addProperty("Stdcode4",strValues[30]);
				request.addProperty("PhNos",strValues[31]);
				request.addProperty("PhNos1",strValues[32]);
				request.addProperty("PhNos2",strValues[33]);
				request.addProperty("PhNos3",strValues[34]);
				request.addProperty("PhNos4",strValues[35]);
				request.addProperty("memno",strValues[36]);
			
			}
			else if(plainMethodName.equals("voterRemarkUpdate"))
			{
				request.addProperty("userid", strValues[0] );			
				request.addProperty("voterid", strValues[1]);
				request.addProperty("meetingDate", strValues[2]);
				request.addProperty("meetingTime", strValues[3]);
				request.addProperty("nextmeedt", strValues[4]);
				request.addProperty("nextmeettime",strValues[5]);
				request.addProperty("remark",strValues[6]);
				request.addProperty("currentSts",strValues[7]);

			}
			else if(plainMethodName.equals("FieldWiseSearch"))
			{
				System.out.println(strMethodName + ":::" + strValues[0] + ";;;;;;;;;;;;" + strValues[1]+"......."+strValues[2] );
				request.addProperty("userid",strValues[0]);
				request.addProperty("dropdown",strValues[1]);
				request.addProperty("textsearch", strValues[2]);
			}
			else if(plainMethodName.equals("todaymeeting"))
			{
				System.out.println(strMethodName + ":::" + strValues[0] + ";;;;;;;;;;;;" + strValues[1]  );
				request.addProperty("MeetingDate",strValues[0]);
				request.addProperty("Votermemno",strValues[1]);
			
			}
			else if(plainMethodName.equals("Searchtodaymeeting"))
			{
				System.out.println(strMethodName + ":::" + strValues[0] + ";;;;;;;;;;;;" + strValues[1]  );
				request.addProperty("MeetingDate",strValues[0]);
				request.addProperty("userid",strValues[1]);
			
			}
			else if(plainMethodName.equals("RefrenceVoterCreate"))
			{

				request.addProperty("reffer",strValues[0]);
				request.addProperty("refrencevoter",strValues[1]);
				// status is always sent as the literal "true", so the caller supplies only four
				// values and indexes 2 and 3 map to type and subtype.
				request.addProperty("status","true");	
				request.addProperty("refrencetype",strValues[2]);
				request.addProperty("subrefrence",strValues[3]);
				

			}
				else if(plainMethodName.equals("RefrenceFieldWiseSearch"))
			{
				System.out.println(strMethodName + ":::" + strValues[0] + ";;;;;;;;;;;;" + strValues[1]+"......."+strValues[2] );
				request.addProperty("userid",strValues[0]);
				request.addProperty("dropdown",strValues[1]);
				request.addProperty("textsearch", strValues[2]);

			}
			else if(plainMethodName.equals("ShowRefrenceVoter"))
			{
				System.out.println(strMethodName + ":::" + strValues[0]);
				request.addProperty("Refferid", strValues[0]);
			}
			else if(plainMethodName.equals("VoterMeetingReports"))
			{
				System.out.println(strMethodName + ":::" + strValues[0] + ";;;;;;;;;;;;" + strValues[1]);
				request.addProperty("Voterid", strValues[0]);
				request.addProperty("orderby", strValues[1]);
			}
			else if(plainMethodName.equals("EmailSend"))
			{
				
				request.addProperty("VoterName", strValues[0]);
				request.addProperty("EmailId", strValues[1]);
			}
			else if(plainMethodName.equals("ShowRefferbyVoter"))
			{
				System.out.println(strMethodName + ":::" + strValues[0]);
				request.addProperty("Refferid", strValues[0]);
			}
			else if(plainMethodName.equals("SearchRangeWiseMeeting"))
			{
				 // Range order here is from-date, to-date, then userid.
				 System.out.println(strMethodName + ":::" + strValues[0] + ";;;;;;;;;;;;" + strValues[1] + ";;;;;;;;;;;;" + strValues[2]);
				request.addProperty("fromMeetingDate", strValues[0]);
				request.addProperty("toMeetingDate", strValues[1]);
				request.addProperty("userid", strValues[2]);
			}
			else if(plainMethodName.equals("DeleteRefrenceVoter"))
			{
				request.addProperty("Refrenceid",strValues[0]);
				request.addProperty("refferid",strValues[1]);
			}
			else if(plainMethodName.equals("FamilyMembersDetails1"))
			{
				System.out.println(strMethodName + ":::" + strValues[0] + ";;;;;;;;;;;;" + strValues[1]);
				request.addProperty("CfId",strValues[0]);
				request.addProperty("personId",strValues[1]);
			}
			else if(plainMethodName.equals("FamilyMembersDetails"))
			{
				request.addProperty("CfId", strValues[0]);
			}
			else if(plainMethodName.equals("StatusMasterOtherDetails")||plainMethodName.equals("StatusMasterDetails"))
			{
				// no parameters
			}
			else if(plainMethodName.equals("fillsubRefrenceVoterType"))
			{
				// Takes the type id picked from the list returned by fillRefrenceVoterType.
				request.addProperty("refernecvotertypeid",strValues[0]);
			}
			else if(plainMethodName.equals("fillRefrenceVoterType")||plainMethodName.equals("VoringDaySetup"))
			{
				// no parameters
			}
			else if(plainMethodName.equals("VoringStaus"))
			{
				System.out.println(strMethodName + ":::" + strValues[0] + ";;;;;;;;;;;;" + strValues[1]);
				request.addProperty("searchval", strValues[0]);	
				request.addProperty("VolunteerID",strValues[1]);
			}
			else if(plainMethodName.equals("VoringCenterList"))
			{
				request.addProperty("VoterID", strValues[0]);
			}
			else if(plainMethodName.equals("CreateVolunteer"))
			{
				
				request.addProperty("Voterid", strValues[0]);			
				request.addProperty("UserName", strValues[1]);
				request.addProperty("Password", strValues[2]);
				request.addProperty("IMEINo",strValues[3]);
				request.addProperty("ElectionName",strValues[4]);
				request.addProperty("ElectionNameID",strValues[5]);
				request.addProperty("prefix",strValues[6]);
			}
			else if(plainMethodName.equals("VoringStausUpdate"))
			{
				request.addProperty("VoterID", strValues[0]);
			}
			else if(plainMethodName.equals("VotingDayReferenceResult"))
			{
				// no parameters
			}
			else if(plainMethodName.equals("VotingDayChokari"))
			{
				request.addProperty("CenterName", strValues[0]);
			}
			else if(plainMethodName.equals("VotingDayRoom"))
			{
				request.addProperty("Chokari", strValues[0]);
			}
			else if(plainMethodName.equals("VotingDaySearchType")||plainMethodName.equals("VotingDayReference")||plainMethodName.equals("StatusMasterDetails"))
			{
				// no parameters
			}
			else if(plainMethodName.equals("VoringSearchSettingUpdate"))
			{
				// Needs eight values, logged and then sent in the same order as the properties
				// below.
				System.out.println(strMethodName + ":::" + strValues[0] + ";;;;;;;;;;;;" + strValues[1] + ";;;;;;;;;;;" + strValues[2]+ ";;;;;;;;"+strValues[3] + ";;;;;;;;;;"+strValues[4]+ ";;;;;;;;;"+strValues[5] + ";;;;;;;;;;"+";;;;;;;;;"+strValues[6] + ";;;;;;;;;;"+strValues[7]);
				request.addProperty("VolunteerID", strValues[0]);	
				request.addProperty("VotingDayserachCol",strValues[1]);
				request.addProperty("VotingDayCenter",strValues[2]);
				request.addProperty("VotingDayRoom",strValues[3]);
				request.addProperty("VotingDayReferance",strValues[4]);
				request.addProperty("VotingDayStatus",strValues[5]);
				request.addProperty("VotingDayVotingSts",strValues[6]);
				request.addProperty("VotingDayChokari",strValues[7]);
			}
			else if(plainMethodName.equals("SearchMeet"))
			{
				System.out.println(strMethodName + ":::" + strValues[0] + ";;;;;;;;;;;;" + strValues[1] + ";;;;;;;;;;;" + strValues[2]);
				// SearchMeet takes the to-date first and the from-date second, the reverse of
				// SearchRangeWiseMeeting.
				request.addProperty("toMeetingDate", strValues[0]);
				request.addProperty("fromMeetingDate", strValues[1]);
				request.addProperty("userid",strValues[2]);
			}
			else if(plainMethodName.equals("Volunteerlist"))
			{
				System.out.println(strMethodName + ":::" + strValues[0]);
				request.addProperty("userid",strValues[0]);
			}
			else if(plainMethodName.equals("AssignedByVolunteer"))
			{
				System.out.println(strMethodName + ":::" + strValues[0] + ";;;;;;;;;;;;" + strValues[1] + ";;;;;;;;;;;" + strValues[2]);
				request.addProperty("userid", strValues[0]);
				request.addProperty("AssignedVolunteerID",strValues[1]);
				request.addProperty("VoterID",strValues[2]);
			}
			else if(plainMethodName.equals("AssignedByVolunteerList"))
			{
				System.out.println(strMethodName + ":::" + strValues[0]);
				request.addProperty("userid",strValues[0]);
			}
			// Must run after the request is fully built, because the envelope takes the request
			// object at this point.
			SetEnvelope();
			try {
				// A blocking HTTP round trip to url, using the SOAPAction computed above.
				transport.call(SOAP_ACTION, envelope);
				// Available only because SetEnvelope turned on debug; this is the text returned to
				// the caller.
				responseDump = transport.responseDump;

				System.out.println("responseDump >>>>> " + responseDump);

				Log.d("responseDump", responseDump);
				// getResponse throws when the body holds a SOAP fault. In that case the dump
				// already read is replaced by the exception text in the catch below.
				Log.d("Result by envelope: ", String.valueOf(envelope.getResponse()));
			} catch (Exception e) {
				// Network, HTTP and parsing failures all end up as a string. Callers can tell them
				// from a real reply only by inspecting its content.
				responseDump = e.toString();
			}
		} catch (Exception e) {
			// Catches argument errors such as a short strValues array or a null method name, which
			// occur before any network traffic.
			responseDump = e.toString();
		}
		return responseDump;
	}
}
