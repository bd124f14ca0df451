/*
 * Factory callback that range kinds use to create a matching range from a template.
 */
package ca.syberia.range;

public interface PacketRangeLoader {

    PacketRangeIF createSeparate(PacketRangeIF template);

    PacketRangeIF createContiguous(PacketRangeIF template);

}
