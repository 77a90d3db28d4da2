/*
 * A main configuration template that adds the name of the active profile to the inherited
 * settings, with a getter, a setter and a toString that prints both.
 */
package kd.wtc.wtes.business.support;

/**
 * description: 主配置模板，比运行环境配置多了激活的运行环境(profile)
 */
public class TieAppConfigTemplateMain extends TieAppConfigTemplate {

    private String activeProfile;

    public TieAppConfigTemplateMain() {
    }

    public String getActiveProfile() {
        return activeProfile;
    }

    public void setActiveProfile(final String activeProfile) {
        this.activeProfile = activeProfile;
    }

    @Override
    public String toString() {
        // Prints activeProfile first, then the text from the parent toString.
        return "TieAppConfigTemplateMain{" +
                "activeProfile='" + activeProfile + '\'' +
                ", " + super.toString() +
                '}';
    }
}
