/*
 * Shows the configured hosts and, when Start is tapped, runs the checks each host's flags select
 * (a name lookup, a TCP connect to its port, an HTTP request for "/") on a new background thread.
 * The whole report is then posted to the main thread, where it replaces the text. Start stays
 * disabled from the tap until the report is shown, so this screen runs one diagnosis at a time.
 * The e-mail button, shown only when the config allows it, sends whatever text is on screen at
 * that moment. Each check turns any exception into "failed (ExceptionName)", so one bad host does
 * not stop the loop.
 */
package com.tuya.netdiagnosis.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.netdiagnosis.NetDiagnosisConfig;
import com.tuya.netdiagnosis.model.DomainPort;
import com.tuya.smart.netdiagnosis.R;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * Network diagnosis ("netdiagnosis_home"): lists the configured hosts; Start checks each one
 * (name lookup, TCP connection to its port, HTTP request) off the main thread and shows a line per
 * check. The report can be sent by e-mail where the config allows it.
 */
public class NetDiagnosisActivity extends AppCompatActivity {

    /**
     * Used for the socket connect and for both the HTTP connect and read, so an unreachable host
     * can cost about 3 s per TCP check and up to 6 s per HTTP check.
     */
    private static final int TIMEOUT_MS = 3000;

    /**
     * Bound to the main looper so the worker thread can hand its report back, because views may
     * only be touched on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private TextView mResult;
    private Button mStart;
    private Button mSendEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netdiagnosis_activity);
        getWindow().setStatusBarColor(NetDiagnosisConfig.getSystemBarColor());
        mResult = findViewById(R.id.tv_diagnosis_result);
        mStart = findViewById(R.id.btn_diagnosis_start);
        mSendEmail = findViewById(R.id.btn_diagnosis_email);
        mSendEmail.setVisibility(NetDiagnosisConfig.isSupportSendEmail() ? View.VISIBLE : View.GONE);

        // The first text is one "name: domain:port" line per host, for example "api: a.b:443".
        StringBuilder hosts = new StringBuilder();
        for (DomainPort domainPort : NetDiagnosisConfig.getUrls()) {
            hosts.append(domainPort.getName()).append(": ").append(domainPort.getDomain())
                    .append(':').append(domainPort.getPort()).append('\n');
        }
        mResult.setText(hosts.toString());

        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDiagnosis();
            }
        });
        mSendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a bare "mailto:" offers only mail apps in the chooser and
                // leaves the recipient empty for the user.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.netdiagnosis_title));
                // Takes the text as shown at tap time, so before Start it is only the host list
                // and during a run it is the "running" text.
                intent.putExtra(Intent.EXTRA_TEXT, mResult.getText().toString());
                startActivity(Intent.createChooser(intent, getString(R.string.netdiagnosis_send_email)));
            }
        });
    }

    private void startDiagnosis() {
        // Re-enabled only in the runnable posted after the loop, so a second thread cannot start
        // while one is running.
        mStart.setEnabled(false);
        mResult.setText(R.string.netdiagnosis_running);
        final DomainPort[] domainPorts = NetDiagnosisConfig.getUrls();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Written only by the worker thread; it is final so the posted runnable can read
                // it once the loop has finished.
                final StringBuilder report = new StringBuilder();
                for (DomainPort domainPort : domainPorts) {
                    report.append(domainPort.getName()).append(" (").append(domainPort.getDomain()).append(")\n");
                    // For each host the checks run in the order DNS, TCP, HTTP; a host with no
                    // flags set gets only its header line.
                    if (domainPort.isDnsCheck()) {
                        report.append("  DNS: ").append(lookup(domainPort.getDomain())).append('\n');
                    }
                    if (domainPort.isConnectCheck()) {
                        report.append("  TCP ").append(domainPort.getPort()).append(": ")
                                .append(connect(domainPort.getDomain(), domainPort.getPort())).append('\n');
                    }
                    if (domainPort.isHttpCheck()) {
                        report.append("  HTTP: ").append(http(domainPort.getDomain(), domainPort.getPort())).append('\n');
                    }
                }
                // Every result appears together after the last host is done; nothing is shown
                // while the run is in progress.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mResult.setText(report.toString());
                        mStart.setEnabled(true);
                    }
                });
            }
        }).start();
    }

    private static String lookup(String domain) {
        try {
            InetAddress[] addresses = InetAddress.getAllByName(domain);
            StringBuilder sb = new StringBuilder();
            for (InetAddress address : addresses) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(address.getHostAddress());
            }
            return sb.toString();
        } catch (Exception e) {
            // Only the exception's simple class name is kept, for example "failed
            // (UnknownHostException)".
            return "failed (" + e.getClass().getSimpleName() + ")";
        }
    }

    private static String connect(String domain, int port) {
        // The timer starts before the InetSocketAddress is built, which resolves the name, so the
        // reported time includes that lookup.
        long start = System.currentTimeMillis();
        // The try-with-resources block closes the socket right after the connect, so the check
        // opens one connection and drops it.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(domain, port), TIMEOUT_MS);
            // For example, a connect that returns 42 ms after start reads "ok 42 ms"; no response
            // within 3 s throws and becomes "failed (SocketTimeoutException)".
            return "ok " + (System.currentTimeMillis() - start) + " ms";
        } catch (Exception e) {
            return "failed (" + e.getClass().getSimpleName() + ")";
        }
    }

    private static String http(String domain, int port) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL("http", domain, port, "/").openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // getResponseCode sends the request and returns the status, so any answer, 4xx and 5xx
            // included, reads as "HTTP <code>" instead of failed.
            return "HTTP " + connection.getResponseCode();
        } catch (Exception e) {
            return "failed (" + e.getClass().getSimpleName() + ")";
        } finally {
            // The connection stays null if building the URL or opening it threw, so disconnect
            // runs only when a connection object exists.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
