/*
 * Holds the HTML that the config servlet returns for a GET. It is a form with host, port and
 * device id fields. On submit, its script asks for a username and password, builds a Basic
 * Authorization header from them, and POSTs the values URL-encoded to the page's own address.
 */
package com.brarorex.ricoh.remote.config;

public class ConfigPage {
    /**
     * The form posts the fields as serverHostName, serverPort and deviceId, the same names as the
     * ServerParams keys that doPost reads. It sends no forceHttp or certFingerprint, so those
     * arrive as null and forceHttp becomes false. The Authorization header is what AuthFilter
     * checks. The response status is only logged to the browser console.
     */
    public static final String htmlContent = "<!DOCTYPE html>\n" +
        "<html>\n" +
        "<head>\n" +
        "    <title>Config</title>\n" +
        "    <style>\n" +
        "        form {\n" +
        "            display: flex;\n" +
        "            flex-direction: column;\n" +
        "            align-items: flex-start;\n" +
        "        }\n" +
        "\n" +
        "        input[type=\"text\"] {\n" +
        "            width: 200px;\n" +
        "        }\n" +
        "    </style>    \n" +
        "</head>\n" +
        "<body>\n" +
        "    <form id=\"authForm\">\n" +
        "        <label for=\"host\">Host:</label>\n" +
        "        <input type=\"text\" id=\"host\" name=\"host\">\n" +
        "\n" +
        "        <label for=\"port\">Port:</label>\n" +
        "        <input type=\"text\" id=\"port\" name=\"port\">\n" +
        "\n" +
        "        <label for=\"deviceId\">DeviceId:</label>\n" +
        "        <input type=\"text\" id=\"deviceId\" name=\"deviceId\"><br>\n" +
        "\n" +
        "        <input type=\"submit\" value=\"Submit\">\n" +
        "    </form>\n" +
        "\n" +
        "    <script>\n" +
        "        const form = document.getElementById('authForm');\n" +
        "\n" +
        "        form.addEventListener('submit', (event) => {\n" +
        "            event.preventDefault();\n" +
        "\n" +
        "            const host = document.getElementById('host').value;\n" +
        "            const port = document.getElementById('port').value;\n" +
        "            const deviceId = document.getElementById('deviceId').value;\n" +
        "\n" +
        "            const username = prompt('Enter username:');\n" +
        "            const password = prompt('Enter password:');\n" +
        "\n" +
        "            const base64Credentials = btoa(`${username}:${password}`);\n" +
        "            const authorizationHeader = `Basic ${base64Credentials}`;\n" +
        "\n" +
        "            const xhr = new XMLHttpRequest();\n" +
        "            xhr.withCredentials = true;\n" +
        "            xhr.open('POST', window.location.href);\n" +
        "            xhr.setRequestHeader('Authorization', authorizationHeader);\n" +
        "            xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n" +
        "\n" +
        "            const formData = new FormData();\n" +
        "            formData.append('serverHostName', host);\n" +
        "            formData.append('serverPort', port);\n" +
        "            formData.append('deviceId', deviceId);\n" +
        "\n" +
        "            xhr.send(new URLSearchParams(formData));\n" +
        "\n" +
        "            xhr.onload = () => {\n" +
        "                if (xhr.status === 200) {\n" +
        "                    console.log('Request successful:', xhr.responseText);\n" +
        "                } else {\n" +
        "                    console.error('Request failed:', xhr.statusText);\n" +
        "                }\n" +
        "            };\n" +
        "        });\n" +
        "    </script>\n" +
        "</body>\n" +
        "</html>";
}
