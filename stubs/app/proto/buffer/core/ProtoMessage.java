// Stand-in for the telemetry SDK's message builder (proto.buffer.core, no registry serves it): the
// FlatBuffers builder that the device probes write their record into.
package proto.buffer.core;

import com.google.flatbuffers.FlatBufferBuilder;

public class ProtoMessage extends FlatBufferBuilder {
}
