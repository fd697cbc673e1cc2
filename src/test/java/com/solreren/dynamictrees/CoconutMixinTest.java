/*
 * With only beachparty loaded, splitting 64 coconuts yields 128 open halves, no palm sprouts, and
 * 64 removals. Once host.gameClasses is switched to this test's own class loader, sprouts appear,
 * which ties the halves-only result to the mixin.
 */
package com.solreren.dynamictrees;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Host;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CoconutMixinTest {

    @Test
    void splitCoconutsDropTwoHalvesAndNoSproutOnlyWithTheMixin() throws ReflectiveOperationException {
        final Host host = Host.load(Set.of("beachparty"));
        assertEquals(Map.of("beachparty:coconut_open", 128, "beachparty:palm_sprout", 0, "removed", 64), host.splitCoconuts(64));
        host.gameClasses = Host.class.getClassLoader();
        assertTrue(host.splitCoconuts(64).get("beachparty:palm_sprout") > 0);
    }
}
