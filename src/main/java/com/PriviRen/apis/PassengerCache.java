/*
 * Holds the current passenger list in one static list shared across the process: loadPassengers
 * rebuilds it from a JSON array, readers index into it, and clearPassengers empties it.
 */
package com.PriviRen.apis;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.PriviRen.model.IdType;
import com.PriviRen.model.Passenger2;

public final class PassengerCache
{
  private static List<Passenger2> passengers = new ArrayList<Passenger2>();

  public static int getPassengerCount()
  {
    return passengers.size();
  }

  public static Passenger2 getPassenger(int index)
  {
    // An index outside 0 to getPassengerCount() - 1 throws IndexOutOfBoundsException.
    return passengers.get(index);
  }

  public static void loadPassengers(JSONArray jsonArray) throws JSONException {
    // The list is replaced before parsing, so a JSONException from a missing key leaves only the
    // passengers read before it.
    passengers = new ArrayList<Passenger2>();
    for (int i=0; i<jsonArray.length(); ++i) {
      JSONObject jsonObj = jsonArray.getJSONObject(i);
      String psrId = jsonObj.getString("psrid");
      String name = jsonObj.getString("psrname");
      String idType = jsonObj.getString("identitytype");
      String idCard = jsonObj.getString("identitycard");
      String pinyin = jsonObj.getString("pinyin");
      String fullPinyin = jsonObj.getString("fullpinyin");
      Passenger2 passenger = new Passenger2();
      passenger.setId(psrId);
      passenger.setName(name);
      // Passes IdType.NI as the default for the identity type text.
      passenger.setIdentityType(IdType.parseOrDefault(idType, IdType.NI));
      passenger.setIdentityCard(idCard);
      passenger.setPinyin(pinyin);
      passenger.setFullPinyin(fullPinyin);
      passengers.add(passenger);

    }
  }

  public static void clearPassengers()
  {
    passengers = new ArrayList<Passenger2>();
  }
}
