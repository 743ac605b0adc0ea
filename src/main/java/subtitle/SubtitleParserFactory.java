package subtitle;

import format.TrackFormat;

// Java, so that implementations may take the format as TrackFormat or TrackFormat?.
public interface SubtitleParserFactory {
    boolean isTextMimeType(TrackFormat format);

    int getCuesType(TrackFormat format);

    SubtitleParser createDecoder(TrackFormat format);
}
