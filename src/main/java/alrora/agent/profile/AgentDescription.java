package alrora.agent.profile;

/**
 * The class that an agent named in a profile is made from.
 */
public class AgentDescription {

   private String _class_name;

   public AgentDescription(String className) {
      _class_name = className;
   }

   public String getClassName() {
      return _class_name;
   }
}
