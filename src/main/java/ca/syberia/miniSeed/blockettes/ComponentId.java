package ca.syberia.miniSeed.blockettes;

import ca.syberia.miniSeed.SeedConstants;
import ca.syberia.miniSeed.SeedInputStream;
import ca.syberia.miniSeed.SeedOutputStream;
import ca.syberia.miniSeed.SeedWriterException;

/**
 * A class that represents common behaviour/fields that many seed blockettes
 * have.
 *
 */
public class ComponentId implements SeedConstants
{
    private String station = "";
    private String location = "";
    private String channel = "";
    private int    subChannel;
    private String network = "";
    double         timeOn;
    double         timeOff = 1E10;
    double         latitude;
    double         longitude;
    double         elevation;
    double         azimuth;
    double         dip;
    double         depth;


    /**
     * construct an empty Identifier
     */
    public ComponentId()
    {
    }


    /**
     * construct an Identifier with the given field values
     */
    public ComponentId(String aStation,
                       String aLocation,
                       String aChannel,
                       int    aSubChannel,
                       String aNetwork)
    {
        this(aStation, aLocation, aChannel, aSubChannel, aNetwork, 0, 1E10, 0, 0, 0, 0, 0, 0);
    }


    /**
     * construct an Identifier with the given field values
     */
    public ComponentId(String aStation,
                       String aLocation,
                       String aChannel,
                       int    aSubChannel,
                       String aNetwork,
                       double timeOn_,
                       double timeOff_,
                       double latitude_,
                       double longitude_,
                       double elevation_,
                       double azimuth_,
                       double dip_,
                       double depth_)
    {
        setStation(aStation);
        setLocation(aLocation);
        setChannel(aChannel);
        setSubChannel(aSubChannel);
        setNetwork(aNetwork);
        setTimeOn(timeOn_);
        setTimeOff(timeOff_);
        setLatitude(latitude_);
        setLongitude(longitude_);
        setElevation(elevation_);
        setAzimuth(azimuth_);
        setDip(dip_);
        setDepth(depth_);
    }


    /**
     * Initialize this component with it's identifying fields (station,
     * channel, etc. from the given stream.
     */
    public ComponentId(SeedInputStream stream,
                       boolean readStation,
                       boolean readSubChannel)
    {
        if (readStation)
        {
            setStation(stream.readString(stationIdLength));
        }

        setLocation(stream.readString(locationIdLength));
        setChannel(stream.readString(channelIdLength));

        if (readSubChannel)
        {
            setSubChannel(stream.readInteger(subchannelIdLength));
        }

    }


    public void readLocation(SeedInputStream stream, boolean readExtra)
    {
        setLatitude(stream.readDouble(10));
        setLongitude(stream.readDouble(11));
        setElevation(stream.readDouble(7));

        if (readExtra)
        {
            setDepth(stream.readDouble(5));
            setAzimuth(stream.readDouble(5));
            setDip(stream.readDouble(5));
        }
    }


    /**
     * Initialize this component's times from the given stream.
     */
    public void readTimes(SeedInputStream stream)
    {
        setTimeOn(stream.readTime());
        setTimeOff(stream.readTime());
    }


    public void writeNetwork(SeedOutputStream stream)
    {
        stream.writeString(getNetwork(), networkIdLength);
    }

    public void write(SeedOutputStream stream,
                      boolean writeStation,
                      boolean writeSubChannel)
    {
        if (writeStation)
        {
            stream.writeString(getStation(), stationIdLength);
        }

        stream.writeString(getLocation(), locationIdLength);
        stream.writeString(getChannel(), channelIdLength);

        if (writeSubChannel)
        {
            stream.writeInteger(getSubChannel(), subchannelIdLength);
        }

    }


    public void writeLocation(SeedOutputStream stream, boolean writeExtra)
    {
        stream.writeDouble(getLatitude(), 10, 6);
        stream.writeDouble(getLongitude(), 11, 6);
        stream.writeDouble(getElevation(), 7, 1);

        if (writeExtra)
        {
            stream.writeDouble(getDepth(), 5, 1);
            stream.writeDouble(getAzimuth(), 5, 1);
            stream.writeDouble(getDip(), 5, 1);
        }
    }


    /**
     * Write this component's times to the given stream.
     */
    public void writeTimes(SeedOutputStream stream)
    {
        writeTimes(stream, false);
    }


    /**
     * Write this component's times to the given stream.  If this is the last
     * configuration in the file pass true as the second value.
     */
    public void writeTimes(SeedOutputStream stream, boolean endTimeEmpty)
    {
        stream.writeTime(getTimeOn());

        if (getTimeOff() == 0)
        {
            if (! endTimeEmpty)
            {
                throw new SeedWriterException(
                    "Error determining the end time for: " + toString());
            }

            stream.writeString(null);
        }
        else
        {
            stream.writeTime(getTimeOff());
        }
    }



    /**
     * Check if the channels and locations are the same.
     * Two blockettes with the same location and channel id can be
     * considered to have data from the same seismometer.
     *
     * @param  aComponentId  Identifier to check against this one.
     *
     * @return  true if the location and chennels blockettes are the same
     */
    public boolean sameChannelAndLocation(ComponentId aComponentId)
    {
        if (getChannel().equalsIgnoreCase(aComponentId.getChannel()) &&
            getLocation().equalsIgnoreCase(aComponentId.getLocation()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    /**
     * Check if the stations and networks are the same.
     * Two blockettes with the same station and network id can be
     * considered to have data from the same seismometer.
     *
     * @param  aComponentId  Identifier to check against this one.
     *
     * @return  true if the stationxs and networks are the same.
     */
    public boolean sameStationAndNetwork(ComponentId aComponentId)
    {
        if (getStation().equalsIgnoreCase(aComponentId.getStation()) &&
            getNetwork().equalsIgnoreCase(aComponentId.getNetwork()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }



    public String toString()
    {
        return "Station: " + getStation() +
            " Location: " + getLocation() +
            " Channel: " + getChannel() +
            " Sub Channel: " + getSubChannel() +
            " Network: " + getNetwork();
    }


    /** get the start time of this component. */
    public double getTimeOn()
    {
        return timeOn;
    }


    /** get the end time of this component. */
    public double getTimeOff()
    {
        return timeOff;
    }


    /** get the latitude of this component. */
    public double getLatitude()
    {
        return latitude;
    }


    /** get the longitude of this component. */
    public double getLongitude()
    {
        return longitude;
    }


    /** get the elevation of this component. */
    public double getElevation()
    {
        return elevation;
    }


    /** get the azimuth of this component. */
    public double getAzimuth()
    {
        return azimuth;
    }


    /** get the dip of this component. */
    public double getDip()
    {
        return dip;
    }


    /** get the depth of this component. */
    public double getDepth()
    {
        return depth;
    }


    /** set the start time of this component. */
    public void setTimeOn(double timeOn_)
    {
        this.timeOn = timeOn_;
    }


    /** set the end time of this component. */
    public void setTimeOff(double timeOff_)
    {
        this.timeOff = timeOff_;
    }


    /** set the latitude of this component. */
    public void setLatitude(double latitude_)
    {
        this.latitude = latitude_;
    }


    /** set the longitude of this component. */
    public void setLongitude(double longitude_)
    {
        this.longitude = longitude_;
    }


    /** set the elevation of this component. */
    public void setElevation(double elevation_)
    {
        this.elevation = elevation_;
    }


    /** set the azimuth of this component. */
    public void setAzimuth(double azimuth_)
    {
        this.azimuth = azimuth_;
    }


    /** set the dip of this component. */
    public void setDip(double dip_)
    {
        this.dip = dip_;
    }


    /** set the depth of this component. */
    public void setDepth(double depth_)
    {
        this.depth = depth_;
    }



    /** get the station name (eg. MORC) for this class.
     *  A station can have multiple channels and locations.
     *
     * @return station name
     */
    public String getStation()
    {
        return station;
    }


    /** set the station name for this class
     *
     * @param id station name, leading and trailing white space is stripped
     *        off the string
     */
    public void setStation(String id)
    {
        this.station = id.trim();
    }


    /** get the location id name (eg. CR) for this class.
     *  A location is formed by multiple instruments (components) at the
     *  same physical location.
     *
     * @return location id name
     */
    public String getLocation()
    {
        return location;
    }


    /** set the locationid name for this class
     *
     * @param id location id name, leading and trailing white space is
     *        stripped off the string
     */
    public void setLocation(String id)
    {
        this.location = id.trim();
    }


    /** get the channel name (eg. LH) for this class.
     *  A channel describes the instrument (component) recording sensor.
     *
     * @return channel name
     */
    public String getChannel()
    {
        return channel;
    }


    /** set the channel name for this class
     *
     * @param id channel name, leading and trailing white space is stripped
     *        off the string
     */
    public void setChannel(String id)
    {
        this.channel = id.trim();
    }


    /** get the sub channel number for this class.
     *
     * @return sub channel number
     */
    public int getSubChannel()
    {
        return subChannel;
    }


    /** set the sub channel number for this class.
     *
     * @param anInt sub channel number
     */
    public void setSubChannel(int anInt)
    {
        subChannel = anInt;
    }


    /** get the network id for this class.
     *
     * @return network id name
     */
    public String getNetwork()
    {
        return network;
    }


    /** set the network id for this class
     *
     * @param id network id name, leading and trailing white space is
     *        stripped off the string
     */
    public void setNetwork(String id)
    {
        this.network = id.trim();
    }



    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }

        if (!(anObject instanceof ComponentId))
        {
            return false;
        }

        ComponentId aComponentId = (ComponentId)anObject;

        return
            aComponentId.getSubChannel() == getSubChannel() &&
            Blockette.equalsCheckingNull(aComponentId.getChannel(), getChannel()) &&
            Blockette.equalsCheckingNull(aComponentId.getLocation(), getLocation()) &&
            Blockette.equalsCheckingNull(aComponentId.getNetwork(), getNetwork()) &&
            Blockette.equalsCheckingNull(aComponentId.getStation(), getStation()) &&
            Blockette.equalTimes(aComponentId.getTimeOn(), getTimeOn()) &&
            Blockette.equalTimes(aComponentId.getTimeOff(), getTimeOff());
    }


    public int hashCode()
    {
        String hashCode = getNetwork() + getStation() + getLocation() +
            getChannel() + getSubChannel();

        return hashCode.hashCode();
    }


}
