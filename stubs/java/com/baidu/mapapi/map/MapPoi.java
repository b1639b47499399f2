// Stand-in for the Baidu map SDK's MapPoi: a labelled place tapped on the map (no labels are drawn here, so none is tapped).
package com.baidu.mapapi.map;

public final class MapPoi {
}
