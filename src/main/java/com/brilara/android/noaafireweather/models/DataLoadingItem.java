package com.brilara.android.noaafireweather.models;

/**
 * One row of the map's loading list: the name of a data source and whether its download has
 * finished, and with what outcome.
 */
public class DataLoadingItem
{
    private String name;
    private boolean complete;
    private boolean success;

    public DataLoadingItem(String name, boolean complete)
    {
        this.name = name;
        this.complete = complete;
    }

    public String getName()
    {
        return name;
    }

    public boolean isComplete()
    {
        return complete;
    }

    public void setComplete(boolean complete)
    {
        this.complete = complete;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }
}
