/*
 * Holds an event name and its argument list. It is built either from Java values or by parsing a
 * JSON object with "name" and "args" keys, and toString writes it back in that JSON shape.
 */
package com.samsung.smartview.websocket.io.spi.message;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventMessageData
{
    public static final String NAME_KEY = "name";
    public static final String ARGS_KEY = "args";

    private final String event;

    private final Object[] args;

    public EventMessageData(final String event, final Object[] args) throws JSONException
    {
        this.event = event;
        // Copies the caller's array so later changes to it do not alter this event; a null array
        // throws NullPointerException.
        this.args = new Object[args.length];
        System.arraycopy(args, 0, this.args, 0, args.length);
    }

    public EventMessageData(String json) throws JSONException
    {
        JSONObject eventObject = new JSONObject(json);

        event = eventObject.getString(NAME_KEY);
        if (eventObject.has(ARGS_KEY))
        {
            JSONArray argsArray = eventObject.getJSONArray(ARGS_KEY);
            args = new Object[argsArray.length()];
            for (int i = 0; i < argsArray.length(); i++)
            {
                // JSON nulls are left as Java null slots rather than JSONObject.NULL, so args
                // [1,null] gives {1, null}.
                if (!argsArray.isNull(i))
                    args[i] = argsArray.get(i);
            }
        }
        else
        {
            // A missing "args" key yields an empty array, never null.
            args = new Object[0];
        }
    }

    public String getEventName()
    {
        return event;
    }

    public Object[] getArgs()
    {
        return args;
    }

    @Override
    public String toString()
    {
        JSONObject eventObject = new JSONObject();
        String toString;

        try
        {
            eventObject.put(NAME_KEY, event);
            eventObject.put(ARGS_KEY, new JSONArray(Arrays.asList(args)));
            toString = eventObject.toString();
        }
        catch (JSONException e)
        {
            // Falls back to Object's default string if building the JSON fails.
            toString = super.toString();
        }

        return toString;
    }
}
