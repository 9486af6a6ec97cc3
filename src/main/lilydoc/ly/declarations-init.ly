%%%% Declarations read by the code-assist builder (AssistantProvider): a small sample in the
%%%% form of LilyPond's own ly/declarations-init.ly.

\version "2.12.0"

%% default note names are dutch
\include "nederlands.ly"

\include "music-functions-init.ly"

breve = #(ly:make-duration -1 0)
longa = #(ly:make-duration -2 0)

center = #0

break = #(make-event-chord (list (make-music 'LineBreakEvent 'break-permission 'force)))
noBreak = #(make-event-chord (list (make-music 'LineBreakEvent 'break-permission '())))

melisma = #(make-span-event 'ManualMelismaEvent START)
melismaEnd = #(make-span-event 'ManualMelismaEvent STOP)
