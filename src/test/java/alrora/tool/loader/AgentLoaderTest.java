/*
 * Checks AgentLoader against a three-line profile read from a StringReader: the order and copying
 * of the known-agent list, how starting an agent by class adds to it, and that failed starts add
 * nothing.
 */
package alrora.tool.loader;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class AgentLoaderTest {

   private AgentLoader load() throws Exception {
      // The tests see only b and a, in that order, so the blank line between the entries is
      // expected to be skipped.
      return new AgentLoader(new StringReader("b=alrora.agent.ExampleAgent\n\na=some.Other\n"));
   }

   @Test
   void knownAgentsComeInProfileOrderInANewListEachTime() throws Exception {
      AgentLoader loader = load();
      // Clearing the returned list must not touch the loader, so each call has to give a fresh
      // list.
      loader.getAgents().clear();
      assertEquals(Arrays.asList("b", "a"), loader.getAgents());
      assertEquals("some.Other", loader.getAgentDescription("a").getClassName());
   }

   @Test
   void anAgentStartedByClassBecomesKnownAndStaysKnownAfterShutdown() throws Exception {
      AgentLoader loader = load();
      loader.startAgent("c", "alrora.agent.ExampleAgent");
      assertEquals(Collections.singletonList("c"), loader.getAliveAgents());
      loader.shutdownAgent("c");
      assertEquals(Collections.emptyList(), loader.getAliveAgents());
      // An agent started under a new name joins the known agents after the profile's entries and
      // stays there once shut down.
      assertEquals(Arrays.asList("b", "a", "c"), loader.getAgents());
   }

   @Test
   void aFailedStartLeavesNothingRunningAndNothingNew() throws Exception {
      AgentLoader loader = load();
      loader.startAgent("a", false);
      loader.startAgent("x", "java.lang.StringBuffer");
      assertEquals(Collections.emptyList(), loader.getAliveAgents());
      assertEquals(Arrays.asList("b", "a"), loader.getAgents());
   }
}
