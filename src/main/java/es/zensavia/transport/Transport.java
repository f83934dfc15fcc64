/*
 * Starts the program: with the configuration loaded, it starts the thread built from control.port
 * (default 8192) and waits on listenerStatus for its first notice. An IOException there sets
 * exitStatus to 1 and runs TransportTask at once on a new Timer instead. Any other notice leads on
 * to the web server on its own thread, its stop registered as a shutdown hook, and a Quartz
 * scheduler repeating four jobs every job.interval seconds (default 60).
 */
package es.zensavia.transport;

import java.io.IOException;
import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.Scheduler;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import es.zensavia.transport.a.a;
import es.zensavia.transport.service.WebServer;

/**
 * Arranque del transporte: configuración, listener de control, servidor web y
 * trabajos de Quartz.
 */
public final class Transport {

	private static final Logger LOG = LoggerFactory.getLogger(Transport.class);

	/** Código de salida del programa. */
	public static int exitStatus = 0;

	/** Aviso del listener: un String cuando escucha, la IOException cuando no. */
	public static final BlockingQueue<Object> listenerStatus = new LinkedBlockingQueue<>();

	public static void main(final String[] args) throws Exception {
		TransportConfig.initialize();
		final a config = a.a();

		new es.zensavia.transport.e.c(config.a("control.port", 8192)).start();
		// take() blocks until the first notice arrives, so startup waits forever if none is ever
		// posted.
		if (listenerStatus.take() instanceof IOException) {
			exitStatus = 1;
			new Timer().schedule(new TransportTask(), 0);
			return;
		}

		final WebServer web = new WebServer();
		new Thread(() -> {
			try {
				if (web.d()) {
					web.b();
				}
			} catch (Exception e) {
				LOG.error("El servidor web se ha detenido", e);
			}
		}).start();
		Runtime.getRuntime().addShutdownHook(new Thread(web::e));

		final Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
		final int seconds = config.a("job.interval", 60);
		// Each job's identity is its class name, so scheduling one class twice would make Quartz
		// refuse the second with an existing-key error.
		schedule(scheduler, TransportJob.class, seconds);
		schedule(scheduler, es.zensavia.transport.g.TransportJob.class, seconds);
		schedule(scheduler, es.zensavia.transport.g.TransportJob.Job.class, seconds);
		schedule(scheduler, es.zensavia.transport.g.c.class, seconds);
		scheduler.start();
	}

	private static void schedule(final Scheduler scheduler, final Class<? extends Job> job, final int seconds)
			throws Exception {
		scheduler.scheduleJob(JobBuilder.newJob(job).withIdentity(job.getName()).build(),
				TriggerBuilder.newTrigger().startNow()
						.withSchedule(SimpleScheduleBuilder.repeatSecondlyForever(seconds)).build());
	}
}
