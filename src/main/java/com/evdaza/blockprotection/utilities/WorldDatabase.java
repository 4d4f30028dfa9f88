package com.evdaza.blockprotection.utilities;

import java.util.HashMap;

/**
 * The owners' names of one world's protected blocks, by block location.
 */
public class WorldDatabase extends HashMap<BPBlockLocation, String> {
}
