// Stand-in for the telemetry SDK's collector (telemetry.core.collector, no registry serves it): the
// owner that the device probes are built with; it hands each probe the message to fill.
package telemetry.core.collector;

public class BaseCollector {
}
