/*
 * Stand-in for Elasticsearch 0.20.6's JvmInfo (the library is served, but its JvmInfo reads the
 * boot class path, which Java 9 and later no longer have, so the embedded search node could not
 * start on JDK 17). Same name and members as the library's callers use, read from this JVM's
 * management beans: pid, versions, start time, memory limits, arguments, class path and system
 * properties; written to and read from the node's streams, and shown in the node information.
 */
package org.elasticsearch.monitor.jvm;

import java.io.IOException;
import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.RuntimeMXBean;
import java.util.HashMap;
import java.util.Map;

import org.elasticsearch.common.io.stream.StreamInput;
import org.elasticsearch.common.io.stream.StreamOutput;
import org.elasticsearch.common.io.stream.Streamable;
import org.elasticsearch.common.unit.ByteSizeValue;
import org.elasticsearch.common.xcontent.ToXContent;
import org.elasticsearch.common.xcontent.XContentBuilder;

/**
 * JvmInfo builds one shared instance when the class loads, from the runtime and memory management
 * beans. Values that cannot be read fall back: the pid is -1 when the runtime name has no number
 * before '@', and an undefined heap limit (-1) becomes 0. writeTo and readFrom must keep the same
 * field order, with Mem last as five variable-length longs, or a node reading the stream gets
 * shifted fields.
 */
public class JvmInfo implements Streamable, Serializable, ToXContent {

	private static final long serialVersionUID = 1L;

	private static final JvmInfo INSTANCE = leJvm();

	long pid = -1;
	String version = "";
	String vmName = "";
	String vmVersion = "";
	String vmVendor = "";
	long startTime = -1;
	Mem mem;
	String[] inputArguments = new String[0];
	String bootClassPath = "";
	String classPath = "";
	Map<String, String> systemProperties = new HashMap<String, String>();

	private JvmInfo() {
	}

	public static JvmInfo jvmInfo() {
		return INSTANCE;
	}

	private static JvmInfo leJvm() {
		RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
		MemoryMXBean memoria = ManagementFactory.getMemoryMXBean();
		JvmInfo info = new JvmInfo();
		String nome = runtime.getName();
		try {
			info.pid = Long.parseLong(nome.substring(0, nome.indexOf('@')));
		} catch (RuntimeException e) {
			info.pid = -1;
		}
		info.version = System.getProperty("java.version");
		info.vmName = runtime.getVmName();
		info.vmVersion = runtime.getVmVersion();
		info.vmVendor = runtime.getVmVendor();
		info.startTime = runtime.getStartTime();
		info.mem = new Mem();
		info.mem.heapInit = Math.max(0, memoria.getHeapMemoryUsage().getInit());
		info.mem.heapMax = Math.max(0, memoria.getHeapMemoryUsage().getMax());
		info.mem.nonHeapInit = Math.max(0, memoria.getNonHeapMemoryUsage().getInit());
		info.mem.nonHeapMax = Math.max(0, memoria.getNonHeapMemoryUsage().getMax());
		info.mem.directMemoryMax = Runtime.getRuntime().maxMemory();
		info.inputArguments = runtime.getInputArguments().toArray(new String[0]);
		info.bootClassPath = runtime.isBootClassPathSupported() ? runtime.getBootClassPath() : "";
		info.classPath = runtime.getClassPath();
		info.systemProperties = runtime.getSystemProperties();
		return info;
	}

	public long pid() {
		return pid;
	}

	public long getPid() {
		return pid;
	}

	public String version() {
		return version;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * The version as the old three digits (1.7.0 gives 170); a version of the new scheme (17.0.15)
	 * counts as 1.17.0, so it stands above every old one.
	 */
	public int versionAsInteger() {
		String[] partes = version.split("[._-]");
		try {
			if ("1".equals(partes[0]) && partes.length > 2) {
				return 100 + Integer.parseInt(partes[1]) * 10 + Integer.parseInt(partes[2]);
			}
			return 100 + Integer.parseInt(partes[0]) * 10;
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/**
	 * The update after "_" of an old version (1.7.0_15 gives 15), else the last number.
	 */
	public int versionUpdatePack() {
		int sep = version.lastIndexOf('_');
		String[] partes = version.split("\\.");
		try {
			return Integer.parseInt(sep >= 0 ? version.substring(sep + 1) : partes[partes.length - 1]);
		} catch (RuntimeException e) {
			return -1;
		}
	}

	public String vmName() {
		return vmName;
	}

	public String getVmName() {
		return vmName;
	}

	public String vmVersion() {
		return vmVersion;
	}

	public String getVmVersion() {
		return vmVersion;
	}

	public String vmVendor() {
		return vmVendor;
	}

	public String getVmVendor() {
		return vmVendor;
	}

	public long startTime() {
		return startTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public Mem mem() {
		return mem;
	}

	public Mem getMem() {
		return mem;
	}

	public String[] inputArguments() {
		return inputArguments;
	}

	public String[] getInputArguments() {
		return inputArguments;
	}

	public String bootClassPath() {
		return bootClassPath;
	}

	public String getBootClassPath() {
		return bootClassPath;
	}

	public String classPath() {
		return classPath;
	}

	public String getClassPath() {
		return classPath;
	}

	public Map<String, String> systemProperties() {
		return systemProperties;
	}

	public Map<String, String> getSystemProperties() {
		return systemProperties;
	}

	@Override
	public XContentBuilder toXContent(XContentBuilder builder, Params params) throws IOException {
		builder.startObject("jvm");
		builder.field("pid", pid);
		builder.field("version", version);
		builder.field("vm_name", vmName);
		builder.field("vm_version", vmVersion);
		builder.field("vm_vendor", vmVendor);
		builder.field("start_time", startTime);
		builder.startObject("mem");
		builder.field("heap_init_in_bytes", mem.heapInit);
		builder.field("heap_max_in_bytes", mem.heapMax);
		builder.field("non_heap_init_in_bytes", mem.nonHeapInit);
		builder.field("non_heap_max_in_bytes", mem.nonHeapMax);
		builder.field("direct_max_in_bytes", mem.directMemoryMax);
		builder.endObject();
		builder.endObject();
		return builder;
	}

	public static JvmInfo readJvmInfo(StreamInput in) throws IOException {
		JvmInfo info = new JvmInfo();
		info.readFrom(in);
		return info;
	}

	@Override
	public void readFrom(StreamInput in) throws IOException {
		pid = in.readLong();
		version = in.readString();
		vmName = in.readString();
		vmVersion = in.readString();
		vmVendor = in.readString();
		startTime = in.readLong();
		inputArguments = new String[in.readInt()];
		for (int i = 0; i < inputArguments.length; i++) {
			inputArguments[i] = in.readString();
		}
		bootClassPath = in.readString();
		classPath = in.readString();
		systemProperties = new HashMap<String, String>();
		int quantas = in.readInt();
		for (int i = 0; i < quantas; i++) {
			systemProperties.put(in.readString(), in.readString());
		}
		mem = Mem.readMem(in);
	}

	@Override
	public void writeTo(StreamOutput out) throws IOException {
		out.writeLong(pid);
		out.writeString(version);
		out.writeString(vmName);
		out.writeString(vmVersion);
		out.writeString(vmVendor);
		out.writeLong(startTime);
		out.writeInt(inputArguments.length);
		for (String argumento : inputArguments) {
			out.writeString(argumento);
		}
		out.writeString(bootClassPath);
		out.writeString(classPath);
		out.writeInt(systemProperties.size());
		for (Map.Entry<String, String> propriedade : systemProperties.entrySet()) {
			out.writeString(propriedade.getKey());
			out.writeString(propriedade.getValue());
		}
		mem.writeTo(out);
	}

	/**
	 * Memory limits of the JVM, in bytes.
	 */
	public static class Mem implements Streamable, Serializable {

		private static final long serialVersionUID = 1L;

		long heapInit;
		long heapMax;
		long nonHeapInit;
		long nonHeapMax;
		long directMemoryMax;

		Mem() {
		}

		public ByteSizeValue heapInit() {
			return new ByteSizeValue(heapInit);
		}

		public ByteSizeValue getHeapInit() {
			return heapInit();
		}

		public ByteSizeValue heapMax() {
			return new ByteSizeValue(heapMax);
		}

		public ByteSizeValue getHeapMax() {
			return heapMax();
		}

		public ByteSizeValue nonHeapInit() {
			return new ByteSizeValue(nonHeapInit);
		}

		public ByteSizeValue getNonHeapInit() {
			return nonHeapInit();
		}

		public ByteSizeValue nonHeapMax() {
			return new ByteSizeValue(nonHeapMax);
		}

		public ByteSizeValue getNonHeapMax() {
			return nonHeapMax();
		}

		public ByteSizeValue directMemoryMax() {
			return new ByteSizeValue(directMemoryMax);
		}

		public ByteSizeValue getDirectMemoryMax() {
			return directMemoryMax();
		}

		public static Mem readMem(StreamInput in) throws IOException {
			Mem mem = new Mem();
			mem.readFrom(in);
			return mem;
		}

		@Override
		public void readFrom(StreamInput in) throws IOException {
			heapInit = in.readVLong();
			heapMax = in.readVLong();
			nonHeapInit = in.readVLong();
			nonHeapMax = in.readVLong();
			directMemoryMax = in.readVLong();
		}

		@Override
		public void writeTo(StreamOutput out) throws IOException {
			out.writeVLong(heapInit);
			out.writeVLong(heapMax);
			out.writeVLong(nonHeapInit);
			out.writeVLong(nonHeapMax);
			out.writeVLong(directMemoryMax);
		}
	}
}
