/*
 * Servlet filter that lets GET requests through and requires every other method to pass a login
 * check. It forwards the Authorization header to RequestAuthentication.verifyLogin and continues
 * the chain only on a 200 result. Otherwise it answers with that status and a plain-text error.
 */
package com.brarorex.ricoh.remote.auth;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AuthFilter implements Filter {

    public AuthFilter() {
        // no-op
    }

    @Override
    public void init(FilterConfig filterConfig) {
        // no-op
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
        throws IOException, ServletException {

        HttpServletResponse res = (HttpServletResponse) response;
        HttpServletRequest req = (HttpServletRequest) request;

        // GET serves the config page, so loading the form needs no credentials; only the POST it
        // sends is checked.
        if (req.getMethod().equals("GET")) {
            chain.doFilter(request, response);
        } else {
            // A missing header is sent as an empty string, which leaves the outcome to the remote
            // check.
            String authString = (req.getHeader("Authorization") != null) ? req.getHeader("Authorization") : "";
            int authResponseCode = RequestAuthentication.verifyLogin(authString);
            // The status from the remote check, such as 401 or the 500 returned on connection
            // failure, is passed back to the client as-is.
            if (authResponseCode != HttpServletResponse.SC_OK) {
                PrintWriter pw = res.getWriter();
                try {
                    String content = "Authentication error";
                    res.setStatus(authResponseCode);
                    res.setContentLength((content + System.lineSeparator()).getBytes(res.getCharacterEncoding()).length);
                    res.setContentType("text/plain;charset=UTF-8");
                    pw.println(content);
                } finally {
                    pw.flush();
                    pw.close();
                }
            } else {
                chain.doFilter(request, response);
            }
        }
    }

    @Override
    public void destroy() {
        // no-op
    }
}
