package in.msm.msmdonation.Common;

/**
 * One item of a portal list (question bank, syllabus or audio): its name and the url of its file.
 */
public class AudioPlayerModel {

    private final String name;
    private final String url;

    /**
     * Both values are fixed at construction; the class has no setters.
     */
    public AudioPlayerModel(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
