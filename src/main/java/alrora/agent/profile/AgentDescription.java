package alrora.agent.profile;

/**
 * An agent named in a profile, and the class it is made from.
 */
public class AgentDescription {

   private String _name;
   private String _class_name;

   public AgentDescription(String name, String className) {
      _name = name;
      _class_name = className;
   }

   public String getName() {
      return _name;
   }

   public String getClassName() {
      return _class_name;
   }
}
