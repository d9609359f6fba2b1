/*
 * Parses a flight query reply into a CommandInfo, a flight list and a ticket-rule list, and posts
 * all three to the handler with arg1 set to 1. A failed request instead toasts the error and posts
 * a message with arg1 set to 0.
 */
package com.PriviRen.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.PriviRen.model.CommandInfo;
import com.PriviRen.model.Flight;
import com.PriviRen.model.TicketRule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FlightInfoRequest extends ApiRequest2 {
    public FlightInfoRequest(Context context) {
        super(context);
    }

    @Override
    final void handleResult(Object result) {
        CommandInfo commandInfo = new CommandInfo();
        List<Flight> flights = new ArrayList<>();
        List<TicketRule> ticketRules = new ArrayList<>();
        // The message is sent even when the result is not a JSONObject or parsing stops partway.
        // Whatever was filled before the exception goes out: if "ticketrules" is missing, the
        // parsed flights are sent with an empty rule array.
        if (result instanceof JSONObject) {
            try {
                commandInfo.parseJson(((JSONObject) result).getJSONObject("commandinfo"));
                JSONArray array = ((JSONObject) result).getJSONObject("flights")
                        .getJSONArray("flight");
                for (int i = 0; i < array.length(); i++) {
                    Flight flight = new Flight();
                    flight.parseJson(array.getJSONObject(i));
                    flights.add(flight);
                }
                array = ((JSONObject) result).getJSONObject("ticketrules")
                        .getJSONArray("ticketrule");
                for (int i = 0; i < array.length(); i++) {
                    TicketRule ticketRule = new TicketRule();
                    ticketRule.fromJson(array.getJSONObject(i));
                    ticketRules.add(ticketRule);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Without a handler, the parsed data is dropped.
        if (this.handler != null) {
            Message msg = new Message();
            // 1 = flight info loaded
            msg.arg1 = 1;
            Bundle b = new Bundle();
            b.putSerializable("commandinfo", commandInfo);
            // toArray yields Object[], which is Serializable, so the receiver reads an Object[]
            // rather than a Flight[]; the same holds for the ticket rules.
            b.putSerializable("flights", flights.toArray());
            b.putSerializable("ticketrules", ticketRules.toArray());
            msg.setData(b);
            this.handler.sendMessage(msg);
        }
    }

    @Override
    final void showError() {
        super.showError();
        // The toast from super comes first; then the handler learns of the failure with no bundle
        // attached.
        if (this.handler != null) {
            Message msg = new Message();
            // 0 = flight info request failed
            msg.arg1 = 0;
            this.handler.sendMessage(msg);
        }
    }
}
