#extension GL_OES_EGL_image_external : require
// Skin smoothing for MagicBeautyFilter. Each pixel is averaged over the 5x5 grid around it,
// samples singleStepOffset apart; a neighbour counts less the more its colour differs from the
// centre, so edges stay sharp. params runs from 1.0 (no smoothing) down to 0.1 (strongest).
precision mediump float;

varying vec2 textureCoordinate;
uniform samplerExternalOES inputImageTexture;
uniform vec2 singleStepOffset;
uniform float params;

void main() {
    vec3 centralColor = texture2D(inputImageTexture, textureCoordinate).rgb;
    vec3 sum = vec3(0.0);
    float weightSum = 0.0;
    for (int i = -2; i <= 2; i++) {
        for (int j = -2; j <= 2; j++) {
            vec2 offset = vec2(float(i), float(j)) * singleStepOffset;
            vec3 sampleColor = texture2D(inputImageTexture, textureCoordinate + offset).rgb;
            float weight = 1.0 - clamp(distance(sampleColor, centralColor) * 3.0, 0.0, 1.0);
            sum += sampleColor * weight;
            weightSum += weight;
        }
    }
    vec3 smoothColor = sum / weightSum;
    float strength = clamp(1.0 - params, 0.0, 1.0);
    vec3 color = mix(centralColor, smoothColor, strength);
    // A slight lift of the mid tones, growing with the strength.
    color = mix(color, sqrt(color), strength * 0.2);
    gl_FragColor = vec4(color, 1.0);
}
