package async;

/** The handle that SuggestionHelper gives to each background step it runs. */
public final class ResultSink {
}
