/*
 * Routes incoming data records to one Channel per component id, keeping those channels in a map
 * and creating each through the subclass's createChannel the first time its id is seen. Temp-file
 * cleanup is passed on to every channel. The covered time ranges are combined across all channels
 * on request.
 */
package ca.syberia.storeDataToOtherFormats;

import ca.syberia.miniSeed.DataRecord;
import ca.syberia.miniSeed.blockettes.ComponentId;
import ca.syberia.range.LongRangeList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

abstract public class Station
{
	private ComponentId m_componentId;
	private Map m_channels = new HashMap();

	public Station(ComponentId component)
	{
		super();
		setComponentId(component);
	}

	abstract public Channel createChannel(ComponentId componentId);

	public void convertDataRecord(DataRecord dataRecord)
	{
		ComponentId componentId = dataRecord.getComponentId();
		Channel channel = getChannel(componentId);
		channel.convertDataRecord(dataRecord);
	}

	public Channel getChannel(ComponentId componentId)
	{
		// The map is keyed by ComponentId, so lookups depend on its equals and hashCode; a record
		// with an id not seen before creates and stores a channel, and later records reuse it.
		Channel channelInfo = (Channel) getChannels().get(componentId);

		if (channelInfo == null)
		{
			channelInfo = createChannel(componentId);
			getChannels().put(componentId, channelInfo);
		}

		return channelInfo;
	}

	public void removeTempFiles()
	{
		Iterator i = getChannels().values().iterator();

		while (i.hasNext())
		{
			Channel channel = (Channel) i.next();
			channel.removeTempFiles();
		}
	}

	protected String getStationName()
	{
		// Upper-cased here, whereas Channel builds its directory path from the station name as
		// given.
		return getComponentId().getStation().toUpperCase();
	}

	protected LongRangeList getTimeRangeList()
	{
		// A new list is built on each call as the union of every channel's ranges; it is empty
		// when no channels exist yet.
		LongRangeList timeRangeList = new LongRangeList();
		Iterator i = getChannels().values().iterator();

		while (i.hasNext())
		{
			Channel channel = (Channel) i.next();
			timeRangeList.merge(channel.getTimeRangeList());
		}

		return timeRangeList;
	}

	protected ComponentId getComponentId()
	{
		return m_componentId;
	}

	protected void setComponentId(ComponentId componentId)
	{
		m_componentId = componentId;
	}

	public Map getChannels()
	{
		return m_channels;
	}
}
